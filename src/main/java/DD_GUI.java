/*
 * Builds a fixed-layout window of five buttons and turns each click into starting, ending or
 * discarding two DB_Daemon workers, one made with "read" and one with "write", both given the STOP
 * button. main places the buttons on the shared static frame, and action, called through AWT's old
 * event model with the button label as arg, dispatches on that label. A daemon field set to null
 * means no worker, so RECORD and PLAY create a new one. DELETE RECORDS and QUIT end any live
 * worker before touching the database or exiting.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;

public class DD_GUI extends Frame {
   static DD_GUI frame = new DD_GUI();
   /**
    * Static so main can build the buttons before any handler runs; action reads buttons[1] and
    * buttons[2] through this array.
    */
   static Button[] buttons = new Button[5];
   // 0 - RECORD
   // 1 - PLAY
   // 2 - STOP
   // 3 - QUIT
   // 4 - DELETE RECORDS
   DB_Daemon daemon_read,daemon_write;
   
   public static void main(String args[]) {
      // With no layout manager, each reshape gives absolute x, y, width and height in pixels;
      // RECORD, for example, sits at (100,50) and is 100 by 100.
      frame.setLayout(null);
      buttons[0] = new Button("RECORD");
      buttons[0].reshape(100,50,100,100);
      buttons[0].setBackground(Color.green);
      buttons[1] = new Button("PLAY");
      buttons[1].reshape(300,50,100,100);
      buttons[1].setBackground(Color.green);
      buttons[2] = new Button("STOP");
      buttons[2].reshape(220,300,60,60);
      buttons[2].setBackground(Color.yellow);
      buttons[4] = new Button("DELETE RECORDS");
      buttons[4].reshape(190,200,120,60);
      buttons[4].setBackground(Color.yellow);
      buttons[3] = new Button("QUIT");
      buttons[3].reshape(220,400,60,60);
      buttons[3].setBackground(Color.yellow);
      frame.add(buttons[0]);
      frame.add(buttons[1]);
      frame.add(buttons[2]);
      frame.add(buttons[3]);
      frame.add(buttons[4]);
      frame.resize(500,500);
      frame.show();
   }
   
   public DD_GUI() {
      super("DATABASE DEMON");
   }
   
   public boolean action (Event evt, Object arg) {
     if (evt.target instanceof Button) {
       // For a Button action event, arg is the button's label, so each branch below depends on the
       // exact button text; renaming a button silently disables its branch.
       String label = (String)arg;
       if (label.equals("RECORD")) {
          if(daemon_read==null) { // nie istnieje wiec tworzymy
             daemon_read = new DB_Daemon("read",buttons[2]);
             daemon_read.start();
          }
       }
       
       if (label.equals("PLAY")) {
          if (daemon_read!=null) { // istnieje
             if(daemon_read.isAlive()) { // i wciaz aktywny
                // The recorder is ended here only while STOP is enabled; that button was handed to
                // each daemon, so its state is shared between them and this handler.
                if(buttons[2].isEnabled()) {
                   daemon_read.destroy();
                   daemon_read=null;
                }
             }
          }
          
          // A new writer starts only when none exists or the previous one has finished, so
          // repeated PLAY clicks during playback do not start a second one.
          if ((daemon_write==null)||((daemon_write!=null)&&(!daemon_write.isAlive()))) {
             daemon_write = new DB_Daemon("write",buttons[2]);
             daemon_write.start();
          }
       }
       
       if (label.equals("STOP")) {
          if (daemon_read!=null) {
             if(daemon_read.isAlive()) {
                // PLAY stays disabled while toDB runs; because toDB is called directly from this
                // handler, the window does not respond until it returns.
                buttons[1].disable();
                daemon_read.toDB();
                buttons[1].enable();
                daemon_read.destroy();
                daemon_read=null;
             }
          }
          if (daemon_write!=null) {
             if (daemon_write.isAlive()) {
                daemon_write.destroy();
                daemon_write=null;
             }
          }
       }
       
       if (label.equals("DELETE RECORDS")) {
          // db is opened only after both daemons are stopped, so the deletion runs with neither
          // daemon alive.
          GIS_Database db=new GIS_Database();
          if (daemon_read!=null) {
             if (daemon_read.isAlive()) {
                daemon_read.destroy();
                daemon_read=null;
             }
          }
          if (daemon_write!=null) {
             if (daemon_write.isAlive()) {
                daemon_write.destroy();
                daemon_write=null;
             }
          }
          db.open();
          db.delete();
          db.close();
       }
          
       if (label.equals("QUIT")) {
          if (daemon_read!=null) {
             if (daemon_read.isAlive()) {
                daemon_read.destroy();
             }
          }
          if (daemon_write!=null) {
             if (daemon_write.isAlive()) {
                daemon_write.destroy();
             }
          }
          System.exit(0);
       }
       // Returning true marks the event handled; non-button events return false so AWT passes them
       // on.
       return true;
     }
     else return false;
   }
}
