import java.awt.Button;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Recorder ("read") or player ("write") behind DD_GUI's buttons. The recorder takes records of
 * SIZE bytes from standard input, each with the time it came, until destroy; toDB saves them. The
 * player loads the saved records and writes them to standard output with their recorded gaps.
 */
class DB_Daemon extends Thread {
   static final int SIZE=50;
   String mode;
   Button stop;
   Vector volatile_copy=new Vector();
   Vector time_stamps=new Vector();
   volatile boolean destroyed=false;
   
   public DB_Daemon(String mode,Button stop) {
      this.mode=mode;
      this.stop=stop;
   }
   
   public void run() {
      try {
         if (mode.equals("read")) record();
         else play();
      }
      catch(InterruptedException e) {
      }
      catch(IOException e) {
         System.err.println("ERROR: cannot read a record");
         e.printStackTrace();
      }
   }
   
   /**
    * Reads only while a whole record is waiting, so that after destroy the input is left to the
    * next recorder. The stamp is added before the record, so that time_stamps is never shorter
    * than volatile_copy while toDB saves them.
    */
   void record() throws IOException, InterruptedException {
      while(!destroyed) {
         if (System.in.available()<SIZE) {
            pause(10);
            continue;
         }
         Tablica tab=new Tablica();
         tab.tab=new byte[SIZE];
         new DataInputStream(System.in).readFully(tab.tab);
         time_stamps.addElement(new Long(System.currentTimeMillis()));
         volatile_copy.addElement(tab);
      }
   }
   
   void play() throws InterruptedException {
      // STOP stays disabled while the records load, so that it cannot end the player mid-load.
      stop.disable();
      GIS_Database db=new GIS_Database();
      db.open();
      db.extract_all(volatile_copy,time_stamps,SIZE);
      db.close();
      stop.enable();
      for (int i=0;i<volatile_copy.size();i++) {
         if (i>0) pause(((Long)time_stamps.elementAt(i)).longValue()-((Long)time_stamps.elementAt(i-1)).longValue());
         if (destroyed) return;
         System.out.write(((Tablica)volatile_copy.elementAt(i)).tab,0,SIZE);
         System.out.flush();
      }
   }
   
   public void toDB() {
      GIS_Database db=new GIS_Database();
      db.open();
      db.insert(volatile_copy,time_stamps);
      db.close();
   }
   
   /** Waits ms milliseconds, or less once destroy is called. */
   synchronized void pause(long ms) throws InterruptedException {
      long end=System.currentTimeMillis()+ms;
      for (long left=ms;!destroyed&&left>0;left=end-System.currentTimeMillis()) wait(left);
   }
   
   /**
    * Thread.destroy is gone, so the daemon ends on this flag, at once if it is in pause. It is not
    * interrupted, since an interrupt inside GIS_Database.open would end the whole program.
    */
   public synchronized void destroy() {
      destroyed=true;
      notifyAll();
   }
}
