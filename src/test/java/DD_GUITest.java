/*
 * Tests recording, playback, deletion and the one-recorder rule by clicking buttons in the window
 * DD_GUI.main builds, then checking the stored rows and the captured standard output. Before each
 * test the table and the output buffer are emptied. recordThree feeds three records GAP ms apart,
 * waiting until the recorder holds each one before replacing standard input.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Event;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the window that DD_GUI.main builds (it needs a display) by posting each button's action
 * event as AWT does, with standard input and output replaced and the database under target/.
 */
public class DD_GUITest {
   static final int GAP=300;
   static PrintStream stdout=System.out;
   static ByteArrayOutputStream out=new ByteArrayOutputStream();
   static DD_GUI gui;

   @BeforeClass
   public static void start() {
      // This must be set before any GIS_Database opens, because the driver reads gis.db on every
      // connect.
      System.setProperty("gis.db","target/test-db");
      // The player writes through System.out, so capturing it here lets tests compare the exact
      // bytes played.
      System.setOut(new PrintStream(out));
      DD_GUI.main(new String[0]);
      gui=DD_GUI.frame;
   }

   @AfterClass
   public static void end() {
      System.setOut(stdout);
   }

   @Before
   public void emptyTable() {
      GIS_Database db=new GIS_Database();
      db.open();
      db.delete();
      db.close();
      out.reset();
   }

   static void click(int i) {
      Button b=DD_GUI.buttons[i];
      b.postEvent(new Event(b,Event.ACTION_EVENT,b.getLabel()));
   }

   static byte[] record(int b) {
      byte[] r=new byte[DB_Daemon.SIZE];
      Arrays.fill(r,(byte)b);
      return r;
   }

   /**
    * The recorder reads only once a whole record is available, so a size of n means the nth record
    * has been consumed.
    */
   static void taken(int n) throws Exception {
      while (gui.daemon_read.volatile_copy.size()<n) Thread.sleep(5);
   }

   static Vector saved(Vector stamps) {
      GIS_Database db=new GIS_Database();
      Vector recs=new Vector();
      db.open();
      db.extract_all(recs,stamps,DB_Daemon.SIZE);
      db.close();
      return recs;
   }

   /** RECORD, records 1, 2 and 3 on standard input GAP ms apart, STOP. */
   static void recordThree() throws Exception {
      click(0);
      for (int i=1;i<=3;i++) {
         if (i>1) Thread.sleep(GAP);
         // Each record gets its own stream, and taken waits for it to be read, since swapping
         // streams early would lose unread bytes.
         System.setIn(new ByteArrayInputStream(record(i)));
         taken(i);
      }
      click(2);
   }

   @Test(timeout=20000)
   public void stopSavesTheRecording() throws Exception {
      recordThree();
      Vector stamps=new Vector();
      Vector recs=saved(stamps);
      assertEquals(3,recs.size());
      for (int i=0;i<3;i++) assertArrayEquals(record(i+1),((Tablica)recs.elementAt(i)).tab);
      // Stamps are taken when each record is read, after the GAP sleep, so consecutive stamps
      // differ by at least GAP.
      for (int i=1;i<3;i++) assertTrue((Long)stamps.elementAt(i)-(Long)stamps.elementAt(i-1)>=GAP);
      assertNull(gui.daemon_read);
   }

   @Test(timeout=20000)
   public void playWritesTheSavedRecordsWithTheirGaps() throws Exception {
      recordThree();
      long start=System.currentTimeMillis();
      click(1);
      gui.daemon_write.join();
      // Playback pauses for the two recorded gaps, each at least GAP, so the run takes at least
      // 2*GAP = 600 ms.
      assertTrue(System.currentTimeMillis()-start>=2*GAP);
      ByteArrayOutputStream expected=new ByteArrayOutputStream();
      for (int i=1;i<=3;i++) expected.write(record(i));
      assertArrayEquals(expected.toByteArray(),out.toByteArray());
   }

   @Test(timeout=20000)
   public void deleteRecordsEmptiesTheTable() throws Exception {
      recordThree();
      click(4);
      assertEquals(0,saved(new Vector()).size());
   }

   @Test(timeout=20000)
   public void oneRecorderAtATimeAndPlayDropsAnUnsavedRecording() throws Exception {
      click(0);
      DB_Daemon first=gui.daemon_read;
      click(0);
      assertSame(first,gui.daemon_read);
      System.setIn(new ByteArrayInputStream(record(1)));
      taken(1);
      click(1);
      assertNull(gui.daemon_read);
      // Input that comes after the recorder is destroyed is left for the next one.
      System.setIn(new ByteArrayInputStream(record(2)));
      Thread.sleep(100);
      assertFalse(first.isAlive());
      // The destroyed recorder stops before reading, so all SIZE bytes of record 2 are still
      // waiting.
      assertEquals(DB_Daemon.SIZE,System.in.available());
      gui.daemon_write.join();
      // The recording was never saved and the table was emptied, so the player has nothing to
      // write.
      assertEquals(0,out.size());
      click(0);
      taken(1);
      click(2);
      Vector recs=saved(new Vector());
      assertEquals(1,recs.size());
      assertArrayEquals(record(2),((Tablica)recs.elementAt(0)).tab);
   }
}
