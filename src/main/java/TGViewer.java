/*
 * Opens a small window that shows a TransformGroup's position, rotations and scale as a grid of
 * labels, refreshed every half second by a Swing Timer. The constructor builds and labels the
 * grid, places the frame and starts the timer. Each tick calls refreshTG, which reads values
 * through Simple3D and writes them with setCell. With showWorld set, the grid gains three rows for
 * world-space values.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Vector3d;

public class TGViewer {
  private static final int GRID_WIDTH = 4;
  private static final int GRID_HEIGHT = 7;  // includes labels
  private static final int OFFSET = 35;   // gap between viewers

  private boolean showWorld;
  private int gridHeight;
  
  private JPanel grid;
  private JLabel[] cells;
  private TransformGroup tg;
  private String tgName;
  private Timer timer;     // update the cells every 0.5 second

  // location to place the next window (from top right)
  private static int xWin =  
      ((int)GraphicsEnvironment.getLocalGraphicsEnvironment().
      getDefaultScreenDevice().getDefaultConfiguration().
      getBounds().getMaxX()) - 10;  // right side of screen


  private static int yWin = 10;   // top of screen


  public TGViewer(String nm, TransformGroup tg)
  {  this(nm, tg, false);  }  // by default don't show World values


  public TGViewer(String nm, TransformGroup tg, boolean sw)
  {
    tgName = nm;
    this.tg = tg;
    showWorld = sw;
    // One label row plus three data rows, or six data rows when world values are shown, giving 16
    // or 28 cells.
    gridHeight = (showWorld) ? GRID_HEIGHT : 4;

    grid = new JPanel( new GridLayout(gridHeight, GRID_WIDTH, 3, 3));
    cells = new JLabel[gridHeight * GRID_WIDTH];
    for (int i=0; i < gridHeight * GRID_WIDTH; i++) 
    {
      cells[i] = createCell();
      grid.add( cells[i] );
    }

    // label the JPanel
    cells[index(0,0)].setText( tgName );
    if (sw) {   // show World transforms
      labelCell( cells[index(1,0)], "WPos" ); 
      labelCell( cells[index(2,0)], "Pos" ); 
      labelCell( cells[index(3,0)], "WRots" ); 
      labelCell( cells[index(4,0)], "Rots" ); 
      labelCell( cells[index(5,0)], "WScale" );
      labelCell( cells[index(6,0)], "Scale" );
    }
    else {   // don't show World transforms
      labelCell( cells[index(1,0)], "Pos" ); 
      labelCell( cells[index(2,0)], "Rots" ); 
      labelCell( cells[index(3,0)], "Scale" );
    }
    // Row 0 heads the X, Y and Z columns, while column 0, set above, names each data row.
    labelCell( cells[index(0,1)], "X" ); 
    labelCell( cells[index(0,2)], "Y" ); 
    labelCell( cells[index(0,3)], "Z" );


    JFrame frame = new JFrame("TGViewer for " + tgName);
    frame.setContentPane( grid );
    frame.pack();
    frame.setResizable(false);
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    // Closing only disposes the frame, so the timer is stopped here to end the half-second
    // refreshes.
    frame.addWindowListener( new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e)
      { timer.stop(); }
    });

    // adjust the position on the screen for the next TGViewer
    frame.setLocation( xWin-frame.getWidth(), yWin);
    // xWin starts 10 pixels in from the default screen's right edge, and the frame's right edge is
    // placed there. These static fields are shared by all viewers, so each later one sits 35
    // pixels further left and lower.
    xWin -= OFFSET;
    yWin += OFFSET;
    frame.setVisible(true);

    // start updating the cells every 0.5 secs
    timer = new Timer(500 , new ActionListener() { 
        @Override
        public void actionPerformed(ActionEvent e)
        {  refreshTG();    }
      });
    timer.start();     
  } // end of TGViewer()



  // ---------------- methods for setting cells in the GUI -------



  private JLabel createCell()  
  {
    JLabel cell = new JLabel("", SwingConstants.CENTER);
    cell.setBorder( BorderFactory.createBevelBorder(BevelBorder.RAISED) );
    cell.setFont( cell.getFont().deriveFont(16.0f));
    cell.setPreferredSize( new Dimension(90, 30) ); //  width, height
    return cell;
  } // end of createCell()



  private void labelCell(JLabel cell, String text)  
  {
    cell.setText(text);
    cell.setOpaque(true);
    cell.setBackground( Color.lightGray );
  }   // end of labelCell()


  /**
   * Maps a row and column into the row-major cell array, e.g. (2,1) gives 2*4+1 = 9. An
   * out-of-range pair is printed and falls back to 0, the name cell.
   */
  private int index(int row, int col)   
  {
    if ((row < 0) || (row > gridHeight-1) || (col < 0) || (col > GRID_WIDTH-1)) {
      System.out.println("(row, col) out of range: (" + row + ", " + col + ")");
      return 0;
    }
    return row * GRID_WIDTH + col;
  }  // end of index()




  /**
   * Runs on the Swing event thread at each timer tick. setCell's row 0 is grid row 1, so with
   * showWorld the world and local values alternate row by row to match the WPos, Pos, WRots
   * labels.
   */
  private void refreshTG()
  {
    if (tg != null) {
      Vector3d pos = Simple3D.getPosition(tg);
      Vector3d rots = Simple3D.getRotations(tg);
      Vector3d scale = Simple3D.getScale(tg);
      if (showWorld) {
        Vector3d wPos = Simple3D.getWorldPosition(tg);
        Vector3d wRots = Simple3D.getWorldRotations(tg);
        Vector3d wScale = Simple3D.getWorldScale(tg);
        
        setCell(0,0,wPos.x); setCell(0,1,wPos.y); setCell(0,2,wPos.z); 
        setCell(1,0,pos.x); setCell(1,1,pos.y); setCell(1,2,pos.z); 
        setCell(2,0,wRots.x); setCell(2,1,wRots.y); setCell(2,2,wRots.z);
        setCell(3,0,rots.x); setCell(3,1,rots.y); setCell(3,2,rots.z);
        setCell(4,0,wScale.x); setCell(4,1,wScale.y); setCell(4,2,wScale.z);
        setCell(5,0,scale.x); setCell(5,1,scale.y); setCell(5,2,scale.z);
      }
      else {   // show local position, rotations and scale 
        setCell(0,0,pos.x); setCell(0,1,pos.y); setCell(0,2,pos.z); 
        setCell(1,0,rots.x); setCell(1,1,rots.y); setCell(1,2,rots.z);
        setCell(2,0,scale.x); setCell(2,1,scale.y); setCell(2,2,scale.z);
      }
    }
    else {  // stop the TGViewer
      System.out.println("TransformGroup " + tgName +" is null");
      timer.stop();
    }
  } // end of refreshTG()



  /**
   * Takes data coordinates that skip the labels, so r is valid from 0 to gridHeight-2 and c from 0
   * to 2. In main, (1,1,45.2) writes "45.20" to cell 2*4+2 = 10, while (2,3,111) becomes (3,4),
   * fails the column check and is dropped.
   */
  public void setCell(int r, int c, double n)
  {
    r++;   // skip the label row and column
    c++;
    if ((r < 1) || (r > gridHeight-1) || (c < 1) || (c > GRID_WIDTH-1)) {
      System.out.println("Position out of range: (" + (r-1) + ", " + (c-1) + ")");
      return;
    }
    String text = String.format("%.2f", n);      
    cells[index(r,c)].setText(text);
    grid.repaint();
  }  // end of setCell()



  public static void main(String[] args) {
    TGViewer tgv = new TGViewer("posST3d1", null );
    tgv.setCell(1, 1, 45.2);
    tgv.setCell(2, 3, 111);
  }


} // end of TGViewer class
