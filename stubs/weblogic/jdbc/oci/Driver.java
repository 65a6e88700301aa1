package weblogic.jdbc.oci;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Stand-in for the WebLogic OCI driver for Oracle, which can't be had here: it hands every connect
 * on to an embedded H2 database in Oracle mode, in the file that the system property gis.db names
 * (default gis_data in the working directory), whatever server is asked for. Table GIS_data is
 * made by gis_data.sql from the class path when it does not exist.
 */
public class Driver extends org.h2.Driver {
   public Connection connect(String url, Properties info) throws SQLException {
      String file = new File(System.getProperty("gis.db", "gis_data")).getAbsolutePath();
      Properties h2 = new Properties();
      h2.put("user", info.get("user"));
      h2.put("password", info.get("password"));
      return super.connect("jdbc:h2:" + file + ";MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:gis_data.sql'", h2);
   }
}
