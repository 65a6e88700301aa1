/*
 * Wraps one JDBC connection, made through the WebLogic OCI driver, to a table GIS_data of rows
 * (ind, dataset, stamp). open connects once and sets volume to the current row count; insert
 * numbers each new row by incrementing volume, so open must run before insert. extract_all reads
 * rows back in ind order into two parallel vectors, delete empties the table and commits, and
 * close releases the connection. open, insert, delete, extract_all and count end the process with
 * exit status 1 on any exception, while close only logs it.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import weblogic.jdbc.oci.Driver;

class GIS_Database {
   private Connection conn;
   /**
    * Last ind value handed out; if the table holds 3 rows at open, the next insert gets ind 4.
    */
   int volume;
   boolean connected=false;
   
   public void open() {
      Properties props = new Properties();
      props.put("user", "dbuser");
      props.put("password", "PASSWORD_PLACEHOLDER");
      props.put("server","dbserver.example");
      try {
         // A second open on a connected object returns at once, leaving conn and volume unchanged.
         if(connected) return;
         java.sql.Driver dri=new Driver();
         conn = dri.connect("jdbc:weblogic:oracle",props);
         System.err.println ("Connected to Oracle DBMS on dbhost.example");
         connected=true;
         volume=count();
      }
      catch(Exception e) {
         System.err.println("ERROR: Connection to Oracle DBMS on dbhost.example not completed");
         System.exit(1);
      }
   }
   
   /**
    * The two vectors are parallel: element i of each forms one row, so time_stamps needs at least
    * as many elements as volatile_copy.
    */
   public void insert(Vector volatile_copy,Vector time_stamps) {
      try {
         for (int i=0;i<volatile_copy.size();i++) {
            Tablica tab = (Tablica) volatile_copy.elementAt(i);
            Long stamp_now = (Long) time_stamps.elementAt(i);
            PreparedStatement pstmt = conn.prepareStatement("insert into GIS_data(ind,dataset,stamp) values (?,?,?)");
            // Pre-increment means that with volume at 5, two rows get ind 6 and 7.
            pstmt.setInt(1,++volume);
            pstmt.setBytes(2,tab.tab);
            pstmt.setLong(3,stamp_now.longValue());
            pstmt.execute();
            pstmt.close();
         }
      }
      catch(Exception e) {
         System.err.println("ERROR: cannot insert");
         e.printStackTrace();
         System.exit(1);
      }
   }
   
   public void delete() {
      try {
         PreparedStatement pstmt = conn.prepareStatement("delete from GIS_data");
         pstmt.execute();
         // The commit is sent as an ordinary statement so the deletion is made permanent before
         // both statements are closed.
         PreparedStatement pstmt2 = conn.prepareStatement("commit");
         pstmt2.execute();
         pstmt.close();
         pstmt2.close();
      }
      catch(Exception e) {
         System.err.println("ERROR: cannot delete");
         e.printStackTrace();
         System.exit(1);
      }
   }
   
   public void extract_all(Vector volatile_copy,Vector time_stamps,int size) {
      Tablica dataset;
      Long stamp_now;
      long stamp;
      try {
         // Ordering by ind returns rows in the order insert numbered them.
         PreparedStatement pstmt = conn.prepareStatement("select dataset,stamp from GIS_data order by ind");
         ResultSet rs = pstmt.executeQuery();
         while(rs.next()) {
            dataset=new Tablica();
            dataset.tab = new byte[size];
            // Only the first size bytes of each stored dataset are copied; a stored array shorter
            // than size throws, which ends the process.
            for (int i=0;i<size;i++) dataset.tab[i]=rs.getBytes(1)[i];
            volatile_copy.addElement(dataset); 
            stamp=rs.getLong(2);
            stamp_now = new Long(stamp);
            time_stamps.addElement(stamp_now);
         }
         pstmt.close();
      }
      catch(Exception e) {
         System.err.println("ERROR: cannot find last");
         e.printStackTrace();
         System.exit(1);
      }
   }
   public int count() {
      try {
         Statement stmt = conn.createStatement();
         ResultSet rs = stmt.executeQuery("select count(*) from GIS_data");
         rs.next();
         // The column is read by the label "count(*)", so this relies on the name the driver gives
         // the unaliased expression.
         int cnt=rs.getInt("count(*)");
         stmt.close();
         return(cnt);
      }
      catch(Exception e) {
         System.err.println("ERROR: cannot count");
         e.printStackTrace();
         System.exit(1);
         // Never reached after exit, but this path still needs a return value.
         return(0);
      }
   }
   public void close() {
      try {
         // On an unopened object this returns at once; if conn.close fails, connected stays true.
         if(!connected) return;
         conn.close();
         System.err.println("Disconnected from Oracle DBMS on dbhost.example");
         connected=false;
      }
      catch(Exception e) {
         System.err.println("ERROR: Disonnection from Oracle DBMS on dbhost.example not completed");
         System.err.println("Err "+e);
      }
   }
   public boolean IsConnected() {
      return(connected);
   }
}
