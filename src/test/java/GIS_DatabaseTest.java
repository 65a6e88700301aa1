import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** GIS_Database on the H2 file that the driver stand-in opens, under target/. */
public class GIS_DatabaseTest {
   static void add(GIS_Database db,int from,int to) {
      Vector recs=new Vector(),stamps=new Vector();
      for (int i=from;i<to;i++) {
         Tablica t=new Tablica();
         t.tab=new byte[DB_Daemon.SIZE];
         t.tab[0]=(byte)i;
         recs.addElement(t);
         stamps.addElement(new Long(1000+i));
      }
      db.insert(recs,stamps);
   }

   @Test
   public void insertNumbersOnFromTheCountAtOpen() {
      System.setProperty("gis.db","target/test-db");
      GIS_Database db=new GIS_Database();
      db.open();
      db.delete();
      db.close();
      db.open();
      add(db,0,3);
      db.close();
      db.open();
      // ind goes on from the 3 rows counted at open, so the new rows come back after them.
      add(db,3,5);
      db.close();
      db.open();
      Vector recs=new Vector(),stamps=new Vector();
      db.extract_all(recs,stamps,DB_Daemon.SIZE);
      db.close();
      assertEquals(5,recs.size());
      for (int i=0;i<5;i++) {
         assertEquals(i,((Tablica)recs.elementAt(i)).tab[0]);
         assertEquals(new Long(1000+i),stamps.elementAt(i));
      }
   }
}
