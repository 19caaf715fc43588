import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLJPanel;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;

import jogamp.nativewindow.x11.X11Util;

import org.jogamp.java3d.Alpha;
import org.jogamp.java3d.AmbientLight;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Background;
import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.DirectionalLight;
import org.jogamp.java3d.Font3D;
import org.jogamp.java3d.FontExtrusion;
import org.jogamp.java3d.GLSLShaderProgram;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.ImageComponent;
import org.jogamp.java3d.ImageComponent2D;
import org.jogamp.java3d.J3DGraphics2D;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RotationInterpolator;
import org.jogamp.java3d.Shader;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttributeSet;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.java3d.ShaderError;
import org.jogamp.java3d.ShaderErrorListener;
import org.jogamp.java3d.ShaderProgram;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.SourceCodeShader;
import org.jogamp.java3d.TexCoordGeneration;
import org.jogamp.java3d.Text3D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.Texture2D;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.TriangleFanArray;
import org.jogamp.java3d.View;
import org.jogamp.java3d.loaders.IncorrectFormatException;
import org.jogamp.java3d.loaders.ParsingErrorException;
import org.jogamp.java3d.loaders.Scene;
import org.jogamp.java3d.loaders.objectfile.ObjectFile;
import org.jogamp.java3d.utils.geometry.Box;
import org.jogamp.java3d.utils.geometry.ColorCube;
import org.jogamp.java3d.utils.geometry.Cone;
import org.jogamp.java3d.utils.geometry.Cylinder;
import org.jogamp.java3d.utils.geometry.GeometryInfo;
import org.jogamp.java3d.utils.geometry.NormalGenerator;
import org.jogamp.java3d.utils.geometry.Primitive;
import org.jogamp.java3d.utils.geometry.Sphere;
import org.jogamp.java3d.utils.image.TextureLoader;
import org.jogamp.java3d.utils.picking.PickResult;
import org.jogamp.java3d.utils.shader.StringIO;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.java3d.utils.universe.ViewingPlatform;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Quat4f;
import org.jogamp.vecmath.SingularMatrixException;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;
import org.jogamp.vecmath.Vector3f;
import org.jogamp.vecmath.Vector4f;

public class Simple3D implements ActionListener
// orbit & zoom the camera using the mouse
// move the camera using wasd and arrow keys

{
  // axis codes
  public final static int X_AXIS = 1;
  /**
   * orbit() also accepts the negated codes for the opposite direction.
   */
  public final static int Y_AXIS = 2;
  public final static int Z_AXIS = 3;

  // bounds for lights and environmental nodes
  public final static BoundingSphere INFINITE_BOUNDS = new BoundingSphere(new Point3d(0, 0, 0), Double.MAX_VALUE);

  public SimpleUniverse su;
  public Canvas3D canvas3D;

  public BranchGroup rootBG;    // roots of scene graphs

  // dimensions of the on-screen canvas
  private static final int PWIDTH = 600;   // size of panel
  private static final int PHEIGHT = 600;

  // camera values
  private static final Point3d USERPOS = new Point3d(0, 1.0, 5);   // initial user position
  private static final double FRONT_CLIP = 0.01;
  private static final double BACK_CLIP = 100.0;

  private static final int FLOOR_LEN = 10;  // size of floor

  private JFrame frame;
  private JMenuBar menuBar;
  private JMenu fileMenu;
  private JMenuItem saveMI, quitMI, resetMI;
  private static JCheckBoxMenuItem helpCheckBox;

  private GLJPanel panel;

  // navigation behaviors
  private static MyOrbitBehavior orbitBeh; // orbit with the mouse
  private static KeysBehavior keysBeh;

  private static boolean showHelp = false;
  private static BufferedImage navHelp;   // user info image

  private static int ssCount = 1;   // screenshot count

  /**
   * The same font sets the texture size and draws the text; changing one without the other breaks
   * the fit.
   */
  private static Font texFont = new Font("Serif", Font.BOLD, 48);
  // Font to use when writing text to a texture



  public Simple3D()
  { this("Simple3D", null, false, false); }

  public Simple3D(String title)
  { this(title, null, false, false); }

  public Simple3D(String title, double x, double y, double z)
  { this(title, new Point3d(x, y, z), false, false); }

  public Simple3D(String title, boolean floor, boolean axes)
  { this(title, null, floor, axes); }

  public Simple3D(String title, double x, double y, double z, boolean floor, boolean axes)
  { this(title, new Point3d(x, y, z), floor, axes); }



  public Simple3D(String title, Point3d camPos, boolean floor, boolean axes)
  { System.out.println("Loading JOGL, Java 3D, Simple3D...");
    // Order matters: initCanvas creates su and canvas3D, which initShaderUniv and initCamera use.
    // initFrame packs the panel after that.
    panel = initCanvas();   // creates canvas within panel
    initShaderUniv();   // fancy shading language stuff
    initFrame(title, panel);  // the JFrame holding the renderings
    
    // Capabilities can't be set once the group is live or compiled. They are set here, before
    // addBranchGraph, so children can be read, added and replaced later, e.g. in main.
    rootBG = new BranchGroup();
    rootBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    rootBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    rootBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    rootBG.setUserData("rootBG");
    lightScene();      // lights in the scene

    addBackground();        // solid color backdrop

    if (camPos != null)    // camera pos and view
       initCamera(camPos, canvas3D);
    else 
      initCamera(USERPOS, canvas3D);
    initViewer();

    if (floor) {
      BranchGroup floorGrid = makeFloorGrid(FLOOR_LEN);
      rootBG.addChild(floorGrid);
    }

    if (axes) {
       BranchGroup axesBG = makeAxes(FLOOR_LEN);
       rootBG.addChild(axesBG);
    }

    // make & show the universe
    su.addBranchGraph(rootBG); // add BranchGroup to org.jogamp.java3d Universe

    // Shown only after the scene graph is attached, so the first frames already include the
    // lights, background and camera.
    frame.setVisible(true);    //size panel before this
	frame.toFront();
    // Keyboard focus has to be on the 3D canvas for key-driven camera movement to receive events.
    canvas3D.setFocusable(true);
    canvas3D.requestFocus(); 
  }  // end of Simple3D() constructor


  // ----------------------------------------------------------

  private GLJPanel initCanvas() {
    // create a GL capabilities object for the current profile
    GLProfile profile = GLProfile.getDefault();  // use the default profile
    GLCapabilities capabilities = new GLCapabilities(profile);

	X11Util.markAllDisplaysUnclosable();

    GraphicsConfiguration config;
    config = SimpleUniverse.getPreferredConfiguration();

    panel = new GLJPanel( capabilities );
    panel.setLayout(new BorderLayout());
    panel.setOpaque(false);
    panel.setPreferredSize(new Dimension(PWIDTH, PHEIGHT));
      // needed for panel & frame packing
    
    navHelp = loadImage("images/navHelp.png");

    // set up the GLJPanel: add the Java3D canvas 
    canvas3D = new Canvas3D(config) { 
      // Called after each 3D frame, so the help image is drawn on top of the scene.
      public void postRender() {
        J3DGraphics2D graphics2D = getGraphics2D();
        if (showHelp)
          graphics2D.drawRenderedImage( displayInfo(), null );
        // flush pushes the 2D drawing onto the canvas. Without it, the overlay is not guaranteed
        // to appear this frame.
        graphics2D.flush(false);
      }
    };
    
    panel.add("Center", canvas3D);   // into JPanel center

    // make a UI interface to the viewing platform
    su = new SimpleUniverse( canvas3D );

    return panel;
  } // end of initCanvas()


  private void initShaderUniv() 
  // Add JOGL-specific capabilities to the viewer's view.
  // Useful if shading language/GLSL is going to used
  // This is an advanced feature, so I'm not sure if it should be here or left
  // to individual users.
  {
    su.addShaderErrorListener (new ShaderErrorListener() {
      public void errorOccurred (ShaderError error)
      { error.printVerbose(); }
    });

    // get the view
    View view = su.getViewer().getView();
    // A 5 ms minimum frame time caps rendering at about 200 frames per second.
    view.setMinimumFrameCycleTime(5);   // at least 5 ms between frames
  }


  private void initFrame(String title, GLJPanel panel)
  {
    // Must be set before the frame is built to take effect.
    System.setProperty( "sun.awt.noerasebackground", "true" );
    // without this, the Linux & WinXP platforms may flicker.

    /* allow lightweight components to display in a Canvas3D or in
       an HW3D canvas; submenus in menus will now display properly,
       for example.
    */
    JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    // Heavyweight popups are needed so menus and tooltips draw above the Canvas3D instead of
    // behind it.
    ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);

    // create the frame where Java 3D rendering takes place inside panel
    frame = new JFrame(title);
    frame.setVisible(false);
    frame.setResizable(true);   // allow rescaling, maximizing of panel
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);  
      // exit the application when the frame is closed

    frame.addWindowFocusListener( new WindowAdapter() {
      public void windowGainedFocus(WindowEvent e) {}
    });

    frame.addComponentListener( new ComponentAdapter() {
      public void componentMoved(ComponentEvent e) {}
    });

    // Listeners run before JFrame's EXIT_ON_CLOSE action, so the GL panel is torn down before the
    // process exits.
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) 
      { frame.setVisible(false);
        frame.getContentPane().remove(panel);
        panel.setEnabled(false);
        // The panel is removed and disabled first, so nothing repaints it while its GL resources
        // are being released.
        panel.destroy();
        frame.dispose();
      }
    });

    frame.add( panel );    // GLJPanel contains everything
    frame.setJMenuBar( createMenuBar() );    // MenuBar used by frame

    // pack sizes the frame from the panel's 600x600 preferred size plus the menu bar and borders.
    frame.pack();
  } // end of initFrame()


  private BufferedImage displayInfo()
  // must be called after the window has been packed.
  {
    // A full-frame ARGB image is made on every call, so only the help picture shows. The rest
    // stays transparent.
    BufferedImage im = new BufferedImage( frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB );
    Graphics2D graphics2D = (Graphics2D) im.getGraphics();
    if (showHelp && navHelp != null)
      graphics2D.drawImage(navHelp, null, (im.getWidth()-navHelp.getWidth()-20), 5);  // top-right
    return im;
  } // end of displayInfo


  // --------------------------- lights ----------------------

  private void lightScene()
  // One ambient light, 2 directional lights 
  {
    Color3f white = ColorFactory.getColor("white");
    // Set up the ambient light
    AmbientLight ambientLightNode = new AmbientLight( ColorFactory.getColor("dimgray"));
    // Java 3D lights with no influencing bounds light nothing; the infinite sphere makes these
    // reach every shape.
    ambientLightNode.setInfluencingBounds(INFINITE_BOUNDS);
    rootBG.addChild(ambientLightNode);

    // Set up the directional lights
    Vector3f light1Direction = new Vector3f(-1.0f, 0.0f, -0.5f);   
    // The two directions are exact opposites, so both sides of an object get lit.
    Vector3f light2Direction = new Vector3f(1.0f, 0.0f, 0.5f);

    DirectionalLight light1 = new DirectionalLight(white, light1Direction);
    light1.setInfluencingBounds(INFINITE_BOUNDS);

    DirectionalLight light2 = new DirectionalLight(white, light2Direction);
    light2.setInfluencingBounds(INFINITE_BOUNDS);

    rootBG.addChild(light1);
    rootBG.addChild(light2);
  } // end of lightScene()


  // ---------------------------- background ---------------------------


  private void addBackground()
  // a uniform colored background
  {
    Background back = new Background();
    // A Background without application bounds is never used.
    back.setApplicationBounds(INFINITE_BOUNDS);
    back.setColor( 0.17f, 0.65f, 0.92f );   // sky colour
    rootBG.addChild(back);
  } // end of addBackground()



  //--------------------- navigation behaviors ---------------------

  private void initCamera(Point3d camPos, Canvas3D canvas)
  // adjust the camera's position based on userPos
  { 
    ViewingPlatform vp = su.getViewingPlatform();  // ViewingPlatform > View > ViewPlatform
    TransformGroup tgViewPlat = vp.getViewPlatformTransform();    // TransformGroup --> ViewPlatform

    Transform3D tViewPlat = new Transform3D();
    tgViewPlat.getTransform(tViewPlat);

    // position the camera
    tViewPlat.lookAt(camPos, new Point3d(0, 0, 0), new Vector3d(0, 1, 0));
    // lookAt builds a world-to-eye matrix, but the ViewPlatform transform has to place the eye in
    // the world, so the matrix is inverted. Inversion fails when camPos is the origin, or lies on
    // the Y axis so the view direction is parallel to the up vector, e.g. (0, 5, 0). In that case
    // the camera falls back to USERPOS.
    try { tViewPlat.invert(); }
    catch( SingularMatrixException e) {
      System.out.println("Camera position is illegal; using default");
      tgViewPlat.getTransform(tViewPlat);
      tViewPlat.lookAt( USERPOS, new Point3d(0, 0, 0), new Vector3d(0, 1, 0));
      tViewPlat.invert();
    }

    tgViewPlat.setTransform(tViewPlat);

    // add a modified orbit behavior to the viewer
    orbitBeh = new MyOrbitBehavior(canvas, MyOrbitBehavior.REVERSE_ALL);   // behavior flags
    // Without scheduling bounds the behavior would never wake up.
    orbitBeh.setSchedulingBounds(INFINITE_BOUNDS);
    vp.setViewPlatformBehavior(orbitBeh);

    keysBeh = new KeysBehavior(tgViewPlat);   // outside access possibility
    keysBeh.setSchedulingBounds(INFINITE_BOUNDS);
    rootBG.addChild(keysBeh);
  }  // end of initCamera()


  public void cameraMouseEnable(boolean mouseOn)
  // turn mouse control of the camera on or off
  { orbitBeh.setEnable(mouseOn); }


  public void setCameraPos(double x, double y, double z)
  { keysBeh.moveTo( x, y, z); }


  private void initViewer()
  // set the transparency sorting, antialiasing and clip distances of the view
  { View view = su.getViewer().getView();
    // Transparent geometry is sorted back to front so overlapping see-through objects blend in
    // order.
    view.setTransparencySortingPolicy(View.TRANSPARENCY_SORT_GEOMETRY);
    view.setSceneAntialiasingEnable(false);
    // The far/near ratio is 100 / 0.01 = 10000. Raising FRONT_CLIP gives more depth precision and
    // less z-fighting at a distance.
    view.setFrontClipDistance( FRONT_CLIP );
    view.setBackClipDistance( BACK_CLIP );
  }


  // -------------------------- menu bar ------------------------------


  private JMenuBar createMenuBar()
  // save the scene; exit application
  { int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(); 

    menuBar = new JMenuBar();
    fileMenu = new JMenu("File");
    menuBar.add(fileMenu);

    // Save Image menu item: bind a 'S' key to the menu item
    saveMI = new JMenuItem(" Take a Screenshot...");
    saveMI.addActionListener(this);
    // The mask is Ctrl on most platforms and Cmd on macOS.
    saveMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, menuShortcutKeyMask));
    fileMenu.add(saveMI);

    fileMenu.addSeparator();   // then place Quit menu item in File menu
    // Quit menu item: // bind a q key to the menu
    quitMI = new JMenuItem(" Quit...");
    quitMI.addActionListener(this);
    quitMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, menuShortcutKeyMask));
    fileMenu.add(quitMI);

    // the Camera menu
    JMenu cameraMenu = new JMenu("Camera");
    menuBar.add(cameraMenu);

    resetMI = new JMenuItem(" Reset camera");    // move cam back to original pos
    resetMI.addActionListener(this);
    cameraMenu.add(resetMI);

    cameraMenu.addSeparator();   // then place checkbox

    helpCheckBox = new JCheckBoxMenuItem("Show Help");
        // born unselected
    helpCheckBox.setFocusable(false);    // then keyboard OK
    helpCheckBox.addActionListener(this);
    cameraMenu.add(helpCheckBox);

    return menuBar;
  } // end of createMenuBar()


  // ------------------------------ event handling -------------------

  public void actionPerformed(ActionEvent e)
  // The menu event handler.
  // Use a separate thread for saving since it may take a while.
  {
    Object target = e.getSource();
    // The screenshot sleeps and then captures the screen. Doing that on the event thread would
    // stall repainting, and the open menu would end up in the image.
    if (target == saveMI)   // saving the image
      (new Thread( () -> // saving may take some time, so run in a thread
                          takeScreenShot() )  
      ).start();

    else if (target == quitMI)    // exit the program
      frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));

    else if (target == resetMI)
       keysBeh.reset();
    else if (target == helpCheckBox)
      showHelp = helpCheckBox.isSelected();
  } // end of actionPerformed()


  public void takeScreenShot()
  // save the frame image to a PNG file (no ALPHA)
  {
    // This runs off the event thread, so the sleep lets the menu close and the canvas repaint
    // before the screen is grabbed.
    pause(600);   // give time to get window on screen
    // calculate area of frame to be captured
    int xFrameCaptBorder = (frame.getWidth() - frame.getContentPane().getWidth())/2;
    int yFrameCaptBorder = (frame.getHeight() - frame.getContentPane().getHeight())/2;
    Point p = frame.getLocationOnScreen();
    // Worked example: frame 616x660 with a 600x600 content pane gives xFrameCaptBorder 8 and
    // yFrameCaptBorder 30. The captured area starts at the frame's top edge and is 600 wide by 630
    // high.
    Rectangle area = new  Rectangle(p.x+xFrameCaptBorder, p.y, 
                                    frame.getWidth()-xFrameCaptBorder*2, frame.getHeight()-yFrameCaptBorder);
    // The count restarts at 1 each run, so screenshot01.png and later names are overwritten. Past
    // 99 the name grows to three digits, e.g. screenshot100.png.
    String fileName = String.format("screenshot%02d.png", ssCount++);  // PNG
    try {
      BufferedImage screenShot = new Robot().createScreenCapture(area);
      ImageIO.write(screenShot, "png", new File(fileName) );
      System.out.println("Saved a screenshot to " + fileName);
    } catch (Exception ex)
    { System.out.println("Could not save a screenshot: " + ex); }
  }   // end of takeScreenShot()


  // ---------------------------------------------------------------

  public void exit()
  // analogous to the 'Quit' menu option
  {
    // Unlike Quit, this skips the windowClosing handler and its panel teardown.
    System.out.println("Simple3D closing down...");
    frame.setVisible(false);
    frame.dispose();
    System.exit( 0 );
  }  


  // -------------------------- utility methods ----------------------
  //  primitives; coordinate makers; axes; appearances (color & textures)
  //  animation, translations, rotations, bounding boxes, branchgroups, etc.
  //  model loading;  text strings & labels; shaders; 2D drawing


  // ------------------------ primitives -------------------------------

  private BranchGroup makeFloorGrid(int len)
  // axes are grid-lines
  { BranchGroup floorBG = new BranchGroup();

    double[] x = {0, 0, 0, 0};
    double[] y = {0, 0, 0, 0};
    double[] z = {0, 0, 0, 0};
    Point3d[] pts;
    Shape3D squareShape;
    // i and j run from -len to len-1, giving 2*len x 2*len unit tiles. With len 10, that is 400
    // tiles covering -10..10 on X and Z, all at y = 0.
    for(int i=-len; i < len; i++) {
      for(int j=-len; j < len; j++) {
        x[0] = i;    x[1] = i+1;  x[2] = i+1;  x[3] = i;
        z[0] = j+1;  z[1] = j+1;  z[2] = j;    z[3] = j;
        pts = toPoints(x, y, z);
        // In Java, an odd negative sum gives -1, not 1, so testing against 0 keeps the
        // checkerboard correct on both sides of the origin.
        if (((i+j)%2) == 0)
          squareShape = polygon(pts, "darkgreen");
        else
          squareShape = polygon(pts, "darkblue");
        floorBG.addChild(squareShape);
      }
    }
    return floorBG;
  } // end of makeFloorGrid()


  private Point3d[] toPoints(double[] x, double[] y, double[] z)
  { int numPts = x.length;
    // The count comes from x, so y and z must be at least as long as x.
    Point3d[] pts = new Point3d[numPts];
    for(int i=0; i < numPts; i++)
      pts[i] = new Point3d( x[i], y[i], z[i]);
    return pts;
  }


  private Shape3D polygon(Point3d[] pts, String colStr)
  // create a polygon from the given coordinates
  { int nPts = pts.length;
    // One fan holding all points: four corners make two triangles sharing the first vertex, so
    // points must go around the edge in order.
    GeometryArray poly = new TriangleFanArray(nPts, GeometryArray.COORDINATES, new int[] {nPts});
    poly.setCoordinates(0, pts);   
      // must associate coords *before* sending poly to GeometryInfo
    GeometryInfo gi = new GeometryInfo(poly);
    NormalGenerator ng = new NormalGenerator();
    ng.generateNormals(gi);    // generate and add normals to poly
    Appearance ap = color( colStr );
    return new Shape3D(gi.getIndexedGeometryArray(), ap);  
  } // end of polygon()



  /**
   * The X and Z axes sit 0.02 above the floor tiles at y = 0 so they are not hidden by them. The Y
   * axis spans len/2 each way, with integer division: len 10 gives -5..5.
   */
  private BranchGroup makeAxes(int len)
  // including axes on the floor
  { BranchGroup axesBG = new BranchGroup();
    // X-axis
    axesBG.addChild( line(-len, 0.02, 0, len, 0.02, 0) );
    // Z-axis
    axesBG.addChild( line(0, 0.02, -len, 0, 0.02, len) );
    // y-axis
    axesBG.addChild( line(0, -len/2, 0, 0, len/2, 0) );
    
    // ticks on the X-axis
    for(int i=-len; i <= len; i++) {
      axesBG.addChild( line(i, 0, 0, i, 0.1, 0) );
      // add label
      BranchGroup labelBG = label((i-0.1), 0.02, 0, (i + ""), 2);
      axesBG.addChild( labelBG );
    }

    // ticks on the y-axis 
    for(int i=-len/2; i <= len/2; i++) {
      axesBG.addChild( line(-0.1, i, 0, 0, i, 0) );
      // The origin label is skipped on Y and Z, so only the X axis shows "0".
      if (i != 0) 
        axesBG.addChild( label(0.1, (i-0.05), 0, (i + ""), 2) );
    }

    // ticks on the z-axis
    for(int i=-len; i <= len; i++) {
      axesBG.addChild( line(0, 0, i, 0, 0.1, i) );
      if (i != 0) 
        axesBG.addChild( label(-0.07, 0.02, (i+0.05), (i + ""), 2) );
    }

    // label x-axis at the -ve as well as +ve ends
    axesBG.addChild( label((len+0.5), 0, 0, "X", 3) );
    axesBG.addChild( label((-len-0.7), 0, 0, "-X", 3) );

    // label z-axis at the -ve as well as +ve ends
    axesBG.addChild( label(0, 0, (len+0.5), "Z", 3) );
    axesBG.addChild( label(0, 0, (-len-0.5), "-Z", 3) );

    // label y-axis at the -ve and +ve ends
    axesBG.addChild( label(0, ((len/2)+0.2), 0, "Y", 3) );
    axesBG.addChild( label(0, (-(len/2)-0.2), 0, "-Y", 3) );

    return axesBG;
  } // end of makeAxes()



  private BranchGroup line(double x1, double y1, double z1, double x2, double y2, double z2)
  // draw a line from (x1,y1,z1) to (x2,y2,z2)
  { Point3d p1 = new Point3d(x1,y1, z1);
    Point3d p2 = new Point3d(x2,y2,z2);

    Point3d[] pts = {p1, p2};
    // A single strip of two vertices makes one line segment.
    GeometryArray line = new LineStripArray(pts.length, 
                  GeometryArray.COORDINATES, new int[]{pts.length});
    line.setCoordinates(0, pts);

    Appearance ap = color("white");
    Shape3D shape = new Shape3D(line, ap);
	    
    BranchGroup axisBG = new BranchGroup();
    axisBG.addChild( shape );
	   
    return axisBG;
  } // end of line()


// -------------------------- animation ------------------------

  public static void pause(int time) 
  {  try {  Thread.sleep(time);  } 
     catch (InterruptedException ex) {}
  }


// -------------------------- transformations  ------------------------

  public static String tupleStr(Tuple3d v) 
  {  if (v == null) return "null";
     // Example: (1, 2, 3) prints as "( 1.000, 2.000, 3.000 )"; a null tuple prints "null".
     return String.format("( %.3f, %.3f, %.3f )", v.x, v.y, v.z);  
  }

  public static void printTuple(String name, Tuple3d v)
  {  System.out.println(name + ": " + tupleStr(v));  }


  public static void printMatrix(TransformGroup tg)
  {  Transform3D t3d = new Transform3D();
     tg.getTransform(t3d);
     printMatrix(t3d); 
  }


  public static void printMatrix(Transform3D t3d)
  {
    double[] m = new double[16];
    t3d.get(m);
    for (int i=0; i < 4; i++) 
    {  System.out.print("| ");
       for (int j=0; j < 4; j++)
          System.out.printf("%5.2f ", m[4*i + j]);
       System.out.println(" |");
    }
    System.out.println();
  }  // end of printMatrix()



  // -------------------- translation methods --------------------------

  public static TransformGroup setTranslation(double x, double y, double z)
  { return setTranslation( new Vector3d(x, y, z)); }


  public static TransformGroup setTranslation(Vector3d v)
  // set a new local translation to v, overwriting any previous translation
  // use Vector3d.add() to add translations
  { Transform3D t = new Transform3D();
    t.set(v);
    return createTG( t );
  }


  public static void moveTo(TransformGroup tg, double x, double y, double z)
  { moveTo( tg, new Vector3d(x, y, z)); }


  public static void moveTo(TransformGroup tg, Vector3d v)
  // overwrite the existing translation with v
  {
    Transform3D t = new Transform3D();
    tg.getTransform(t);
    // Only the translation column is replaced; rotation and scale are kept.
    t.setTranslation(v);
    tg.setTransform(t);
  }  // end of moveTo()


  public static void moveBy(TransformGroup tg, double x, double y, double z)
  { moveBy( tg, new Vector3d(x, y, z)); }


  private static void moveBy(TransformGroup tg, Vector3d v)
  // move by v relative to the existing transform
  {
    Transform3D t = new Transform3D();
    tg.getTransform(t);
    Transform3D tMove = new Transform3D();
    tMove.setTranslation( v );
    // Post-multiplying makes the move happen in tg's local frame, after its rotation and scale.
    // Example: after rotY(90), moveBy(1, 0, 0) moves toward world -Z, and a scale of 2 doubles the
    // distance.
    t.mul( tMove );
    tg.setTransform( t );
  } // end of moveBy()




// -------------------- single direction rotation methods --------------------

  public static TransformGroup rotX(double degs)
  {
    double radians = Math.toRadians(degs);  // convert to radians
    Transform3D t = new Transform3D();
    t.rotX(radians);
    return createTG( t );
  } // end of rotX()


  public static TransformGroup rotY(double degs)
  {
    double radians = Math.toRadians(degs);  // convert to radians
    Transform3D t = new Transform3D();
    t.rotY(radians);
    return createTG( t );
  } // end of rotY()


  public static TransformGroup rotZ(double degs)
  {
    double radians = Math.toRadians(degs);  // convert to radians
    Transform3D t = new Transform3D();
    t.rotZ(radians);
    return createTG( t );
  } // end of rotZ()


  // --------------------- rotate to a single direction  ------------------------


  public static void rotXTo(TransformGroup tg, double degs)
  // replaces the whole transform with the rotation
  {
    Transform3D t = new Transform3D();
    // Translation is reset to the origin and scale to 1 as well.
    t.rotX( Math.toRadians(degs) );
    tg.setTransform( t );
  }


  public static void rotYTo(TransformGroup tg, double degs)
  // replaces the whole transform with the rotation
  {
    Transform3D t = new Transform3D();
    t.rotY( Math.toRadians(degs));
    tg.setTransform( t );
  }


  public static void rotZTo(TransformGroup tg, double degs)
  // replaces the whole transform with the rotation
  {
    Transform3D t = new Transform3D();
    t.rotZ( Math.toRadians(degs) );
    tg.setTransform( t );
  }


  // --------------------- adjustments to a single direction  ------------------------
  // rotate existing rotation


  public static void rotXBy(TransformGroup tg, double degs)
  // rotate by x degrees to the existing rotation
  // does not overwrite the existing rotation;
  // use Simple3D.rotXTo() for that
  { 
    Transform3D t = new Transform3D();
    tg.getTransform(t);
    Transform3D tMove = new Transform3D();
    tMove.rotX( Math.toRadians(degs) );
    // Post-multiplying rotates about tg's own local X axis and leaves the translation where it
    // was.
    t.mul( tMove );
    tg.setTransform( t );
  } // end of rotXBy()


  public static void rotYBy(TransformGroup tg, double degs)
  {
    Transform3D t = new Transform3D();
    tg.getTransform(t);
    Transform3D tMove = new Transform3D();
    tMove.rotY( Math.toRadians(degs) );
    t.mul( tMove );
    tg.setTransform( t );
  } // end of rotYBy()

  public static void rotZBy(TransformGroup tg, double degs)
  {
    Transform3D t = new Transform3D();
    tg.getTransform(t);
    Transform3D tMove = new Transform3D();
    tMove.rotZ( Math.toRadians(degs) );
    t.mul( tMove );
    tg.setTransform( t );
  } // end of rotZBy()



// -------------------- combined rotation methods --------------------

  public static TransformGroup setRotations(double xDeg, double yDeg, double zDeg)
  // replaces all rotations with the specified Euler angles in degrees
  { return setRotations( new Vector3d(xDeg, yDeg, zDeg) ); }


  public static TransformGroup setRotations(Vector3d v)
  // replaces all rotations with the specified Euler angles in degrees
  // (v is converted to radians in place)
  {
    // The caller's vector is scaled in place. A Vector3d passed in holds radians afterwards, and
    // passing it again would convert it twice.
    v.scale(Math.PI/180.0);
    Transform3D t = new Transform3D();
    t.setEuler( v );
    return createTG( t );
  } // end of setRotations() 



  // --------------------- adjustments to all directions------------------------


  public static void rotsTo(TransformGroup tg, double xDeg, double yDeg, double zDeg)
  // remove any previous transform, and replace it with the specified rotation values
  // in degrees
  { rotsTo( tg, new Vector3d(xDeg, yDeg, zDeg) ); }


  public static void rotsTo(TransformGroup tg, Vector3d v)
  {
    // Same in-place conversion: the caller's vector holds radians after the call.
    v.scale(Math.PI/180.0);
    Transform3D t = new Transform3D();
    t.setEuler( v );
    tg.setTransform( t );
  }


  public static void rotsBy(TransformGroup tg, double xDeg, double yDeg, double zDeg)
  { rotsBy( tg, new Vector3d(xDeg, yDeg, zDeg) ); }


  public static void rotsBy(TransformGroup tg, Vector3d v)
  // alter rotations by specified values; does not affect translation
  {
    // Same in-place conversion: the caller's vector holds radians after the call.
    v.scale(Math.PI/180.0);
    // create a rotation (euler) matrix
    Transform3D tRot = new Transform3D();
    tRot.setEuler( v );

    // multiply it by the previous transformation, preserving translation
    Transform3D t = new Transform3D();
    tg.getTransform(t);
    t.mul( tRot );
    tg.setTransform( t );
  } // end of rotsBy()



  // --------------------- direction around an axis------------------------


  public static TransformGroup setRotationAxis(double rx, double ry, double rz, double degs)
  // create a rotation transformation which rotates around (rx,ry,rz) by degs
  // and return associated a TransformGroup
  { return setRotationAxis( new Vector3d(rx, ry, rz), degs ); }


  public static TransformGroup setRotationAxis(Vector3d axisVector, double degs)
  // create a rotation transformation which rotates around the axis Vector <x,y,z>
  // by degs, and return associated a TransformGroup
  { 
    double radians = Math.toRadians(degs);  // convert to radians

    Vector3d v = new Vector3d();    // build the rotation matrix
    // The axis is normalized so its length does not affect the rotation angle.
    v.normalize(axisVector);      // normalize it
    AxisAngle4d axisAngle = new AxisAngle4d(v, radians);
    Transform3D t = new Transform3D();
    t.setRotation(axisAngle);

    return createTG(t);
  }



  /**
   * The axis is normalized, so (0, 2, 0) and (0, 1, 0) give the same quaternion.
   */
  public static Quat4f aa2Quat(double rx, double ry, double rz, double degs)
  // convert Axis + Angle to a Quaternion4f
  { double radians = Math.toRadians(degs);  // convert to radians
    Vector3d v = new Vector3d(rx, ry, rz);    // build the rotation matrix
    v.normalize();      // normalize it
    AxisAngle4d axisAngle = new AxisAngle4d(v, radians);
    Quat4f q4f = new Quat4f();
    q4f.set(axisAngle);
    return q4f;
  }



  // --------------------- combined rotations and translations -------------------


  public static TransformGroup setTransforms(double x, double y, double z, double rx, double ry, double rz,
                                             double scale)
  // config the TG with orientation rotations, a translation and a scale.
  // The euler rots are given in degrees, but internally converted to 
  // radians.
  // The matrix is constructed directly rather than by combining the
  // other Transform setters (e.g. setTranslation(), rotX() ).
  { Vector3d theTranslation = new Vector3d(x, y, z);  // translation
    Vector3d theRots = new Vector3d(rx, ry, rz);        // orientation rotations
    theRots.scale(Math.PI/180.0);
    Matrix3d theRotation = eulerToMatrix(theRots);  // degree convert to rads

    // One uniform scale is applied together with the rotation and translation.
    Transform3D t = new Transform3D(theRotation, theTranslation, scale);
    return createTG(t);
  }  // end of setTransforms()


  public static Matrix3d eulerToMatrix( Vector3d theRot ) 
  // build the rotation matrix rz * ry * rx from angles in radians
  { 
    double cx = Math.cos(theRot.x);   // precompute cosines and sines
    double cy = Math.cos(theRot.y);
    double cz = Math.cos(theRot.z);

    double sx = Math.sin(theRot.x);
    double sy = Math.sin(theRot.y);
    double sz = Math.sin(theRot.z);

    // 3 rotation matrices
    Matrix3d rx = new Matrix3d( 1,  0,   0,
                                0, cx, -sx,
                                0, sx,  cx);
    Matrix3d ry = new Matrix3d( cy, 0, sy,
                                0,  1,  0,
                                -sy, 0, cy );
    Matrix3d rz = new Matrix3d( cz, -sz, 0,
                                sz,  cz, 0,
                                0,   0,  1 );

    Matrix3d m1 = new Matrix3d();
    Matrix3d ret = new Matrix3d();

    // The product is rz * (ry * rx), so a point is rotated about X first, then Y, then Z. For
    // (pi/2, 0, 0) the result is just the X rotation.
    m1.mul( ry, rx );
    ret.mul( rz, m1 );
    return ret;
  }  // end of eulerToMatrix()



  // -------------------------------- scaling ---------------------------

  public static TransformGroup scale(double scale)
  // scales the geometry inside the shape3D by the specified value 
  {
    Transform3D t = new Transform3D();
    t.setScale(scale);
    return createTG( t );
  }


  private static void scale(TransformGroup tg, double scale)
  {
    Transform3D t = new Transform3D();
    tg.getTransform( t );    
    // setScale keeps the current rotation and translation and replaces only the scale.
    t.setScale(scale);
    tg.setTransform( t );
  }


  // ----------------------- orbit a node -------------------------------


   public static TransformGroup orbit(Node aNode, int time)
  // orbits the node around the y-axis taking 'time' millisecs for every 360 degrees.
  { return orbit( aNode, time, Y_AXIS); }


  /**
   * The transform axis turns the interpolator's Y-axis spin onto the requested axis. rotZ(-90)
   * maps Y onto +X, rotZ(90) onto -X, rotX(90) onto +Z, rotX(-90) onto -Z and rotX(180) onto -Y.
   * Any other code keeps Y.
   */
  public static TransformGroup orbit(Node theNode, int time, int axis)
  // axis: 1(X_AXIS), 2(Y_AXIS), 3(Z_AXIS), -1(-X_AXIS), -2(-Y_AXIS), -3(-Z_AXIS)
  { Transform3D transformAxis = new Transform3D();
    // rotate the transform axis appropriately
    if (axis == Z_AXIS)
      transformAxis.rotX( Math.PI/2.0 );
    else if (axis == -Z_AXIS)
      transformAxis.rotX( -Math.PI/2.0 );
    else if (axis == X_AXIS)
      transformAxis.rotZ( -Math.PI/2.0 );
    else if (axis == -X_AXIS)
      transformAxis.rotZ( Math.PI/2.0 );
    else if (axis == -Y_AXIS)
      transformAxis.rotX( Math.PI );
    // otherwise, default is Y, no rotation needed

    TransformGroup objTrans = Simple3D.createTG();    
    // createTG() is used because the interpolator writes objTrans's transform every frame, which
    // needs ALLOW_TRANSFORM_WRITE once live.
    objTrans.addChild(theNode);
  
    // -1 loops forever; each 0-to-1 ramp lasts 'time' ms, i.e. one full turn. With time 4000, a
    // revolution takes 4 seconds.
    Alpha rotationAlpha = new Alpha(-1, time);  // indefinite rotation
      // a negative trigger means forever
    rotationAlpha.setStartTime(System.currentTimeMillis());
    // Starting the Alpha now makes the spin begin at angle 0 when the node is built, rather than
    // partway through a cycle.
    RotationInterpolator rotation = new RotationInterpolator(rotationAlpha, objTrans);
    rotation.setTransformAxis( transformAxis );
    // Behaviors only run while their scheduling bounds intersect the view; infinite bounds keep
    // the rotation running everywhere.
    rotation.setSchedulingBounds(INFINITE_BOUNDS);
    objTrans.addChild(rotation);
    return objTrans;
  }  // end of orbit()



  // ----------------------- get transformations --------------------------------

  public static Vector3d getPosition(TransformGroup tg)
  { Transform3D t = new Transform3D();
    tg.getTransform(t);
    Vector3d pos = new Vector3d();
    t.get(pos);
    // A fresh vector is returned, so changing it does not affect tg.
    return new Vector3d(pos.x, pos.y, pos.z);
  }


  public static Vector3d getWorldPosition(TransformGroup tg)
  { Transform3D t3d = new Transform3D();
    // tg must be live for the local-to-world transform to be available.
    tg.getLocalToVworld(t3d);
    Vector3d pos = new Vector3d();
    t3d.get(pos);
    return new Vector3d(pos.x, pos.y, pos.z);
  }


  public static Vector3d getRotations(TransformGroup tg)
  // Returns Euler angles in degrees in the form <x,y,z> (which corresponds to <rx,ry.rz>)
  { Transform3D t = new Transform3D();
    tg.getTransform(t);
    Matrix3d m = new Matrix3d();
    // Transform3D.get(Matrix3d) returns the normalized rotation, so any scale in tg does not
    // distort the angles.
    t.get(m);
    return mat2Euler(m);
  }


  private static Vector3d mat2Euler(Matrix3d m)
  /* Convert a rotation matrix to Euler angles in degrees.
     Near the singularity (cos(pitch) close to 0) the roll is set to 0.
  */
  { double pitch = -Math.asin( m.m20 );

    double roll, yaw;
    double cosPitch = Math.cos( pitch );       
    // cosPitch is never negative, because asin returns -90..90 degrees. Dividing both atan2
    // arguments by it leaves the angle unchanged and only avoids near-zero division. The 5.0E-3
    // cutoff means pitch within about 0.29 degrees of +/-90, where roll and yaw can't be told
    // apart.
    if (Math.abs( cosPitch ) > 5.0E-3)     // as long as not near the singularity
    { roll = -Math.atan2(-m.m21/cosPitch, m.m22/cosPitch);
      yaw = -Math.atan2(-m.m10/cosPitch, m.m00/cosPitch);
    }
    else         // just care about the yaw
    { roll = 0.0;
      yaw = -Math.atan2(m.m01, m.m11);
    }

    double rx = Math.toDegrees( roll );   // radian -> degrees
    double ry = Math.toDegrees( pitch );
    double rz = Math.toDegrees( yaw );

    return new Vector3d(rx, ry, rz);
  }  // end of mat2Euler()


  public static Vector3d getWorldRotations(TransformGroup tg)
  { Transform3D t3d = new Transform3D();
    tg.getLocalToVworld(t3d);
    Matrix3d m = new Matrix3d();
    t3d.get(m);
    return mat2Euler(m);
  }


  public static Vector3d getScale(TransformGroup tg)
  { Transform3D t = new Transform3D();
    tg.getTransform(t);
    Vector3d scaleVec = new Vector3d();
    t.getScale(scaleVec);
    return new Vector3d(scaleVec.x, scaleVec.y, scaleVec.z);
  }


  public static Vector3d getWorldScale(TransformGroup tg)
  // a hierarchical scale
  { Transform3D t = new Transform3D();
    tg.getLocalToVworld(t);
    Vector3d scaleVec = new Vector3d();
    t.getScale(scaleVec);
    return new Vector3d(scaleVec.x, scaleVec.y, scaleVec.z);
  }


  // ----------------- create Group nodes ----------------------------

  public static BranchGroup createBG()
  { BranchGroup bg = new BranchGroup();
    bg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    bg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE); 
    bg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    // ALLOW_DETACH lets this group be removed from a live scene later.
    bg.setCapability(BranchGroup.ALLOW_DETACH);
    return bg;
  }


  public static BranchGroup createBG(Node geom)
  { BranchGroup bg = new BranchGroup();
    bg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    bg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE); 
    bg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    bg.setCapability(BranchGroup.ALLOW_DETACH);
    bg.addChild(geom);
    return bg;
  }


  public static TransformGroup createTG()
  { TransformGroup tg = new TransformGroup();
    tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    // Read and write access let the transform be queried and changed after the group is live.
    tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    return tg;
  }


  public static TransformGroup createTG(Transform3D t)
  // created & initialised with a *COPY* of the Transform3D 
  { TransformGroup tg = new TransformGroup(t);
    tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    return tg;
  }


  private static Shape3D createShape3D( Geometry geom ) {
    Shape3D shape = new Shape3D(geom);
    // These let a live shape's appearance be read or replaced.
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
    return shape;
  }


  private static Shape3D createShape3D( Geometry geom, Appearance appear ) {
    Shape3D shape = new Shape3D(geom, appear);
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
    return shape;
  }


  // --------------------------- 3D strings & labels ---------------------

  public static BranchGroup label(double x, double y, double z, String text)
  { return label(x, y, z, text, "white", 2); }


  public static BranchGroup label(double x, double y, double z, String text, int size)
  { return label(x, y, z, text, "white", size); }


  public static BranchGroup label(double x, double y, double z, String text, String colName, int size)
  { // text vertically centered at (x, y, z), meant to be drawn at size 2 
    Font3D f3d = new Font3D( new Font("Helvetica", Font.PLAIN, size),
                                  new FontExtrusion() );  // quite slow when rendered

    Text3D txt = new Text3D( f3d, text, new Point3f(0.0f,0.0f,0.0f), 
                             Text3D.ALIGN_CENTER, Text3D.PATH_RIGHT);

    Shape3D shape = new Shape3D(txt, color(colName));

    // translate & scale shape to (x, y, z)
    Transform3D t = new Transform3D();
    t.setTranslation( new Vector3d(x, y, z) );
    // A size-2 font scaled by 0.07 gives text roughly 0.14 units tall.
    t.setScale( 0.07 );
    TransformGroup tg = new TransformGroup(t);
    tg.addChild( shape );

    BranchGroup bg = new BranchGroup();
    bg.addChild( tg );
    return bg;
  } // end of label()


  public static BranchGroup text3D(String text)
  { return text3D(text, "yellow"); }


  public static BranchGroup text3D(String text, String colName)
  // create text at the origin, as big as other 3D objects
  { 
    // A font size of 2 makes glyphs about 2 units high in scene units, similar to the other
    // shapes.
    Font3D f3d = new Font3D( new Font("Helvetica", Font.PLAIN, 2),
                                  new FontExtrusion() );  // quite slow when rendered

    Text3D txt = new Text3D( f3d, text, new Point3f(0.0f,0.0f,0.0f), 
                             Text3D.ALIGN_CENTER, Text3D.PATH_RIGHT);

    Shape3D shape = new Shape3D(txt, color(colName));

    BranchGroup bg = new BranchGroup();
    bg.addChild( shape );
    return bg;
  } // end of text3D()




  // --------------------------- 3D shapes ---------------------------------

  public static Shape3D tetra(double halfWidth, double height, double depth, String colName)
  // create a shape3D tetrahedron with dimensions specified in <> and color colName
  // <0, 0, depth>, <-halfWidth, 0, 0>, <halfWidth, 0, 0>, <0, height, 0>
  { GeometryArray geom = tetra(halfWidth, height, depth);
    Appearance app = color(colName);
    return new Shape3D(geom, app);
  }


  public static Shape3D texTetra(double halfWidth, double height, double depth, String texFnm)
  { GeometryArray geom = tetra(halfWidth, height, depth);
    Appearance app = texture(texFnm);
    return new Shape3D(geom, app);
  }


  public static GeometryArray tetra(double halfWidth, double height, double depth)
  // return a GeometryArray describing a tetrahedron with dimensions given in <>
  // <0, 0, depth>, <-halfWidth, 0, 0>, <halfWidth, 0, 0>, <0, height, 0>
  { 
    GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);

    Point3d[] pts = new Point3d[4];
    pts[0] = new Point3d( 0.0,  0.0, depth ); 
    pts[1] = new Point3d( -halfWidth, 0.0, 0.0 );
    pts[2] = new Point3d( halfWidth, 0.0, 0.0 );
    pts[3] = new Point3d( 0.0, height, 0.0 );
    gi.setCoordinates(pts);
    
    // Four triangles, one per face. NormalGenerator takes each face's normal from its vertex
    // order, so reversing a triple flips that face's normal.
    int[] coordIdx = { 0, 1, 2,   0, 3, 1,    0, 2, 3,    2, 1, 3 };
	       
    gi.setCoordinateIndices(coordIdx);

    NormalGenerator ng = new NormalGenerator();
    ng.generateNormals(gi);    // generate and add normals to TriangleArray
    return gi.getGeometryArray();

  } // end of tetra()

 

  public static Color3f toColor3f(Color color)
  { float red = color.getRed()/255.0f;
    float green = color.getGreen()/255.0f;
    float blue = color.getBlue()/255.0f;
    return new Color3f(red, green, blue);
  }



  // ----------------- texture mapped primitives ------------------------


  public static Sphere texSphere(float radius, String texFnm)
  // Sphere with end-to-end texture wrapping
  { Appearance ap = texture(texFnm, false);  // no generated texture coords
    // Primitives make their own texture coordinates, so the appearance must not generate them too.
    // 50 divisions gives a smooth outline.
    return new Sphere(radius, Primitive.GENERATE_NORMALS | Primitive.GENERATE_TEXTURE_COORDS, 50, ap);
      // the last parameter is the divisions used
  }


  public static Cylinder texCylinder(float radius, float height, String texFnm)
  // sides only, fully textured
  { Appearance ap = texture(texFnm, false);  // no plane generated texture coords
    return new Cylinder(radius, height, Primitive.GENERATE_NORMALS | Primitive.GENERATE_TEXTURE_COORDS, ap);
  }


  public static Cone texCone(float radius, float height, String texFnm)
  // sides only, base not textured
  { Appearance ap = texture(texFnm, false);  // no plane generated texture coords
    return new Cone(radius, height, Primitive.GENERATE_NORMALS | Primitive.GENERATE_TEXTURE_COORDS, ap);
  }


  public static Box texBox(float xSize, float ySize, float zSize, String texFnm)
  // sides only, base not textured
  { Appearance ap = texture(texFnm, false);  // no plane generated texture coords
    return new Box(xSize, ySize, zSize, Primitive.GENERATE_NORMALS| Primitive.GENERATE_TEXTURE_COORDS, ap);
  }



  // ------------------------- appearances: colours & textures  ------------------------

  public static Appearance color(String colName)
  // specify the apperance using the rgb values and transparency value
  { Color3f color = ColorFactory.getColor(colName);

    Appearance app = new Appearance();

    // These capabilities let the material be read or swapped after the shape is live.
    app.setCapability(Appearance.ALLOW_MATERIAL_READ);
    app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

    PolygonAttributes polyAtts = new PolygonAttributes();
    // Back faces are drawn too, so open shapes and floor tiles stay visible from either side.
    polyAtts.setCullFace(PolygonAttributes.CULL_NONE); 
    app.setPolygonAttributes(polyAtts);

    // With lighting on, the Material below sets the colour. This colouring is what shows when
    // lighting is off.
    app.setColoringAttributes(new ColoringAttributes(color, ColoringAttributes.NICEST));
      // NICEST or SHADE_GOURAUD

    Color3f black = ColorFactory.getColor("blackish");   // can't specify pure black
    Color3f gray = ColorFactory.getColor("gray");
    Material mat = new Material(color, black, color, gray, 64.0f);    // ambient, emissive, diffuse, specular, shininess
    // reflection is calculated through the specular color and the shininess.
    // perhaps this should be passed in as parameters -- but they're too hard to specify

    mat.setCapability(Material.ALLOW_COMPONENT_READ);
    mat.setCapability(Material.ALLOW_COMPONENT_WRITE);
    mat.setCapability(4);

    app.setMaterial(mat);

    return app;
  } // end of color()


  public static Appearance texture(String fnm)
  // Appearance is textured, and tex coords are auto-generated
  { return texture(fnm, true); }


  public static Appearance texture(String fnm, boolean texCoord)
  // textures the shape. if texCoord is true, then texture coordinates are auto-generated
  { return texture(loadTexture(fnm), texCoord); }


  public static Texture2D loadTexture(String fnm)
  // load the texture in fnm; returns null on failure
  { TextureLoader loader = null;
    try {
      loader = new TextureLoader( fnm, null); 
    }
    catch(Exception e) { System.out.println(e);  }

    if (loader == null) {
      System.out.println("Unable to load texture from " + fnm);
      return null;
    }

    return (Texture2D) loader.getTexture();
  } // end of loadTexture()



  public static Appearance texture(Texture2D tex, boolean texCoord)
  // textures the shape. if texCoord is true, then texture coordinates are auto-generated
  // otherwise they are read from the geometry
  /*
    MODULATE (the default): the object retains its shape and will be affected by the lights. However, the color of the object will be a blending of the color of the original object with the color of the texture. This will produce a brighter, more colorful object compared to REPLACE.
DECAL allows to to paste a logo on a shiny object. The object won't be affected by lights and the textured object will loose its reflective properties. For textures with alpha channels of 1.0, the result is exactly like REPLACE. For textures with alpha channels of 0, the object color is left unchanged. For alpha channel values in between 0 and 1, the object color and texture color is blended to get the final color. For textures that don't have alpha channels, the texture is treated as if its alpha channel was constant 1.
BLEND uses the texture as a sort of lens that is placed between the object and the viewer.  The object will be tinted. The color to blend with is set in the BLEND attribute.

REPLACE will ignore the lights and the object will look completely flat.
  */
  { Appearance app = new Appearance();

    app.setCapability(Appearance.ALLOW_MATERIAL_READ);
    app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

    PolygonAttributes polyAtts = new PolygonAttributes();
    polyAtts.setCullFace(PolygonAttributes.CULL_NONE); 
    app.setPolygonAttributes(polyAtts);

    // A missing texture still yields a usable, untextured appearance.
    if (tex == null)
      System.out.println("Texture is null");
    else
      app.setTexture(tex);

    // texture attributes for the appearance
    TextureAttributes texAttr = new TextureAttributes();
    texAttr.setTextureMode(TextureAttributes.COMBINE);
    app.setTextureAttributes(texAttr);

    // let lighting color the texture
    Color3f white = ColorFactory.getColor("white");
    Color3f black = ColorFactory.getColor("black");
    Material mat = new Material(white, black, white, white, 25.0f);
    // ambient, emissive, diffuse, specular, shininess
    app.setMaterial(mat);

    if (texCoord) {   // generate texture coordinates
      TexCoordGeneration texGen = new TexCoordGeneration(
                        TexCoordGeneration.OBJECT_LINEAR, TexCoordGeneration.TEXTURE_COORDINATE_2);

      // Object-linear generation ties the texture to the shape. s = x + z and t = y + z, so the
      // point (0.5, 0.25, 0.1) maps to (0.6, 0.35).
      texGen.setPlaneS(new Vector4f( 1.0f, 0.0f, 1.0f, 0.0f));   // for X&Z
      texGen.setPlaneT(new Vector4f( 0.0f, 1.0f, 1.0f, 0.0f));    // for Y&Z
      // the format for these planes is <Ax + By + Cz + D = 0> (D is the last value)
      // the texture is in the S and T planes
      app.setTexCoordGeneration(texGen);
    }
    return app;
  } // end of texture()



  public static Texture2D strToTex(String str)
  // convert str to a Texture2D object
  {
    // The square side comes from texFont, the same font drawCenteredString uses, so the text fits.
    int sqSize = calcTextureSize(str);

    BufferedImage bi = new BufferedImage(sqSize, sqSize, BufferedImage.TYPE_INT_ARGB);
    Graphics2D big = (Graphics2D) bi.getGraphics();
    big.setColor(Color.WHITE);         // setting it manually
    // The whole image is painted white first, so the RGBA texture is opaque with black text.
    big.fillRect(0,0, sqSize, sqSize); // make whole image white

    // write the string onto the texture
    big.setFont(texFont);
    big.setColor(Color.BLACK);
    drawCenteredString(str, sqSize, sqSize, big);

    ImageComponent2D imageComp2D = new ImageComponent2D(ImageComponent.FORMAT_RGBA , bi);
    Texture2D texture2D = new Texture2D(Texture.BASE_LEVEL, Texture.RGBA,
                 sqSize, sqSize);

    texture2D.setImage(0, imageComp2D );   //  level , image
    texture2D.setMagFilter(Texture.BASE_LEVEL_LINEAR);	
    return texture2D;   
  } // end of strToTex()


  private static int calcTextureSize(String str)
  // find out how big the texture image needs to be
  {
    Canvas canvas = new Canvas();    // used for getting its FontMetrics
    FontMetrics fm = canvas.getFontMetrics(texFont);   // the Font instance
    int width = fm.stringWidth(str);

    // find smallest multiple of 20 (at least 60) which is wider than the string
    int size = 3*20;
    // Worked example: a 130-pixel string gives 140. A 60-pixel string gives 80, since the size
    // must be strictly wider. An empty string gives 60.
    while (size <= width)
      size += 20;
    return size;
  } // end of calcTextureSize()


  private static void drawCenteredString(String s, int w, int h, Graphics2D gr) 
  /* Draw the string, s, so it's centered in a w x h area. 
  */
  {
    FontMetrics fm = gr.getFontMetrics();
    int x = (w - fm.stringWidth(s)) / 2;
    // Worked example: w = h = 80, ascent 40, descent 10 and width 50 give x = 15 and baseline y =
    // 40 + (80 - 50) / 2 = 55.
    int y = fm.getAscent() + (h - 	(fm.getAscent() + fm.getDescent())) / 2;
    gr.drawString(s, x, y);
  }  // end of drawCenteredString()



  // ---------------------- applying appearances to shapes --------------------

  public static void colorShape(Node node, String colName)
  { appShapes(node, color(colName), false); }


  public static void textureShape(Node node, String texFnm)
  { appShapes(node, texture(texFnm), true); }


  private static void appShapes(Node node, Appearance app, boolean isTextured)
  // recursively apply the appearance to every Shape3D below node
  {
    // Primitives such as Sphere and Box are Groups, so the recursion reaches their inner Shape3Ds.
    if (node instanceof Group) {
      Iterator<Node> children = ((Group) node).getAllChildren();
      while (children.hasNext())
        appShapes(children.next(), app, isTextured);
    }
    else if (node instanceof Shape3D) {
      Shape3D shape = (Shape3D) node;
      // A textured appearance goes only on shapes holding exactly one GeometryArray. Other shapes
      // are skipped with a message and keep their old appearance.
      if (isTextured && !singleGeom(shape)) {
        System.out.println("Shape cannot be textured");
        return;
      }
      // Every matched shape gets the same Appearance object, so a later change to it shows on all
      // of them.
      shape.setAppearance(app);
    }
  }  // end of appShapes()


  private static boolean singleGeom(Shape3D shape)
  // does the shape hold exactly one GeometryArray?
  { return (shape.numGeometries() == 1 && shape.getGeometry() instanceof GeometryArray); }



  // ---------------------------- picking ----------------------------------

  public static String pickID(PickResult result)
  // the name of the picked Primitive, or else of the picked Shape3D
  {
    if (result == null)
      return null;
    String id = getPrimitiveID(result);
    if (id == null)
      id = getShapeID(result);
    return id;
  }


  private static String getPrimitiveID(PickResult result)
  {
    // The enclosing Primitive's name is preferred; the Shape3D name is used only when the hit is
    // not inside a Primitive.
    Primitive prim = (Primitive) result.getNode(PickResult.PRIMITIVE);
    if (prim == null)
      return null;
    String name = prim.getName();
    if (name == null)
      return "primitive";
    return name;
  }


  private static String getShapeID(PickResult result)
  {
    Shape3D shape = (Shape3D) result.getNode(PickResult.SHAPE3D);
    if (shape == null)
      return null;
    String name = shape.getName();
    if (name == null)
      return "shape3D";
    return name;
  }



  // ---------------------------- model loading ----------------------------

  public static BranchGroup loadModel(String fnm)
  // load the model, placed using a "<name>Zero.txt" config file if one exists
  { Vector3d pos = new Vector3d();
    Vector3d rots = new Vector3d();
    Vector3d scale = new Vector3d(1, 1, 1);
    // "cow.obj" looks for "cowZero.txt". Without that file the model is loaded unplaced.
    if (loadZeroConfig(stripExt(fnm) + "Zero.txt", pos, rots, scale))
      return loadModel(fnm, pos, rots, scale);
    return loadBasicModel(fnm);
  }


  private static String stripExt(String fnm)
  // remove the filename extension, if there is one
  {
    // The last dot is used: "model.v2.obj" becomes "model.v2".
    int dotPos = fnm.lastIndexOf('.');
    if (dotPos == -1)
      return fnm;
    return fnm.substring(0, dotPos);
  }


  /**
   * Rotations are in degrees, and scale may differ per axis.
   */
  private static BranchGroup loadModel(String fnm, Vector3d pos, Vector3d rots, Vector3d scale)
  // load the model and apply the rotations (in degrees), scale and translation
  {
    BranchGroup modelBG = loadBasicModel(fnm);
    if (modelBG == null)
      return null;

    TransformGroup tg = new TransformGroup();
    tg.addChild(modelBG);

    Transform3D t = new Transform3D();
    tg.getTransform(t);
    rots.scale(Math.PI/180.0);
    // setEuler rewrites the whole matrix: the rotation is set, translation goes to zero and scale
    // to one. It must therefore run before setScale and setTranslation, or it would wipe them out.
    t.setEuler(rots);
    t.setScale(scale);
    t.setTranslation(pos);
    tg.setTransform(t);

    BranchGroup bg = new BranchGroup();
    bg.addChild(tg);
    return bg;
  }  // end of loadModel()


  public static BranchGroup loadBasicModel(String fnm)
  // load an OBJ model; its shapes are named after the file and are not culled
  {
    File file = new File(fnm);
    if (!file.isFile()) {
      System.out.println("Could not find " + fnm);
      return null;
    }

    URL url;
    try {
      url = file.toURI().toURL();
    }
    catch (Exception e) {
      System.out.println(e);
      return null;
    }

    // RESIZE fits the model into the -1..1 cube around the origin, so the config's pos and scale
    // apply to that normalized size.
    ObjectFile loader = new ObjectFile(ObjectFile.RESIZE);
    Scene scene;
    try {
      scene = loader.load(url);
    }
    catch (FileNotFoundException e) {
      System.out.println("Could not find " + fnm);
      return null;
    }
    catch (ParsingErrorException e) {
      System.out.println("Could not parse the contents of " + fnm);
      System.out.println(e.getMessage());
      return null;
    }
    catch (IncorrectFormatException e) {
      System.out.println("Incorrect format in " + fnm);
      System.out.println(e);
      return null;
    }

    if (scene == null) {
      System.out.println("Loaded scene is null");
      return null;
    }

    BranchGroup sceneGroup = scene.getSceneGroup();
    // Set while the group is not yet live, which is the only time capabilities can be set.
    sceneGroup.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
    sceneGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

    // Only direct Shape3D children are named and made double-sided; shapes nested in sub-groups
    // are left as loaded.
    for (int i = 0; i < sceneGroup.numChildren(); i++) {
      Node child = sceneGroup.getChild(i);
      if (child instanceof Shape3D) {
        Shape3D shape = (Shape3D) child;
        shape.setName(fnm);
        Appearance app = shape.getAppearance();
        app.setCapability(Appearance.ALLOW_MATERIAL_READ);
        app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        PolygonAttributes polyAtts = app.getPolygonAttributes();
        if (polyAtts == null)
          polyAtts = new PolygonAttributes();
        polyAtts.setCullFace(PolygonAttributes.CULL_NONE);
        app.setPolygonAttributes(polyAtts);
      }
    }
    return sceneGroup;
  }  // end of loadBasicModel()


  private static boolean loadZeroConfig(String fnm, Vector3d pos, Vector3d rots, Vector3d scale)
  // read "pos:", "rots:" and "scale:" lines; '//' starts a comment line
  {
    if (!new File(fnm).isFile())
      return false;

    boolean loaded = true;
    System.out.println("Loading config file: " + fnm);
    try (BufferedReader br = new BufferedReader(new FileReader(fnm))) {
      String line;
      // Blank lines and lines starting with "//" are skipped. Unknown keys are ignored, and a
      // repeated key overwrites the earlier value.
      while ((line = br.readLine()) != null) {
        line = line.trim();
        if (line.length() == 0 || line.startsWith("//"))
          continue;
        // Example line: "pos: 0 1.5 -2".
        if (line.startsWith("pos:"))
          pos.set(getCoord(line.substring(4).trim()));
        else if (line.startsWith("rots:"))
          rots.set(getCoord(line.substring(5).trim()));
        else if (line.startsWith("scale:")) {
          // One number scales all three axes. A badly formed number yields 0.
          double s = getDouble(line.substring(6).trim());
          scale.set(s, s, s);
        }
      }
    }
    catch (IOException e) {
      System.out.println("  " + e);
      loaded = false;
    }
    return loaded;
  }  // end of loadZeroConfig()


  private static Point3d getCoord(String line)
  // parse three whitespace-separated doubles; all 0 if the count is wrong
  {
    double x = 0, y = 0, z = 0;
    // Any run of whitespace separates values: "1   2 3" gives three tokens, while "1,2,3" gives
    // one, so the result is all zeros.
    String[] toks = line.split("\\s+");
    if (toks.length != 3)
      System.out.println("Wrong number of values (" + toks.length + ") in " + line);
    else {
      x = getDouble(toks[0]);
      y = getDouble(toks[1]);
      z = getDouble(toks[2]);
    }
    return new Point3d(x, y, z);
  }


  public static double getDouble(String str)
  {
    // A bad string returns 0, which can't be told apart from a real 0.
    double val = 0;
    try {
      val = Double.parseDouble(str);
    }
    catch (NumberFormatException e) {
      System.out.println("Incorrect format for double " + str);
    }
    return val;
  }


  public static int getInt(String str)
  {
    // A bad string returns 0, which can't be told apart from a real 0.
    int val = 0;
    try {
      val = Integer.parseInt(str);
    }
    catch (NumberFormatException e) {
      System.out.println("Incorrect format for int " + str);
    }
    return val;
  }


  private static void listNamedObjects(Scene scene)
  {
    Hashtable<String, Object> namedObjects = scene.getNamedObjects();
    if (namedObjects.isEmpty())
      System.out.println("No mamed objects in model");
    else {
      Enumeration<String> names = namedObjects.keys();
      System.out.println("Named objects in model:");
      while (names.hasMoreElements()) {
        String name = names.nextElement();
        Object obj = namedObjects.get(name);
        if (obj instanceof Shape3D) {
          Shape3D shape = (Shape3D) obj;
          System.out.println("  " + name + ": Shape3D; no. geometries: " + shape.numGeometries());
        }
        else
          System.out.println("  " + name + ": " + obj);
      }
    }
  }  // end of listNamedObjects()



  // ---------------------------- 2D images ----------------------------

  public static BufferedImage loadImage(String fnm)
  // returns null if the image cannot be read
  {
    BufferedImage im = null;
    try {
      // The result is also null when the file exists but ImageIO has no reader for its format.
      im = ImageIO.read(new File(fnm));
    }
    catch (IOException e) {
      System.out.println("Could not load image from " + fnm);
    }
    return im;
  }



  // ------------------------------ shaders ----------------------------

  public static ShaderAppearance makeShaderApp(String vertFnm, String fragFnm)
  { return makeShaderApp(vertFnm, fragFnm, null); }


  public static ShaderAppearance makeShaderApp(String vertFnm, String fragFnm, Map<String, Object> attrs)
  // build a shader appearance; attrs maps shader attribute names to values
  {
    ShaderProgram program = loadShaders(vertFnm, fragFnm);
    if (program == null)
      return null;

    // The program must list the attribute names before the appearance binds values to them.
    if (attrs != null)
      nameAttributes(program, attrs);

    ShaderAppearance app = new ShaderAppearance();
    Material mat = new Material();
    app.setShaderProgram(program);
    app.setMaterial(mat);

    PolygonAttributes polyAtts = new PolygonAttributes();
    polyAtts.setCullFace(PolygonAttributes.CULL_NONE);
    app.setPolygonAttributes(polyAtts);

    if (attrs != null)
      app.setShaderAttributeSet(assignAttributes(attrs));
    return app;
  }  // end of makeShaderApp()


  public static ShaderProgram loadShaders(String vertFnm, String fragFnm)
  // load the GLSL vertex and/or fragment shaders; null if neither could be read
  {
    int numShaders = 0;

    String vertCode = null;
    if (vertFnm != null) {
      try {
        vertCode = StringIO.readFully(vertFnm);
        numShaders++;
      }
      catch (IOException e) {
        System.out.println("Could not read the vertex shader: " + vertFnm);
      }
    }

    String fragCode = null;
    if (fragFnm != null) {
      try {
        fragCode = StringIO.readFully(fragFnm);
        numShaders++;
      }
      catch (IOException e) {
        System.out.println("Could not read fragment shader: " + fragFnm);
      }
    }

    if (numShaders == 0)
      return null;

    // The array holds only the shaders that were read, vertex first. If only the fragment file is
    // readable, it is one fragment shader.
    Shader[] shaders = new Shader[numShaders];
    int i = 0;
    if (vertCode != null) {
      shaders[i] = new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL, Shader.SHADER_TYPE_VERTEX, vertCode);
      i++;
    }
    if (fragCode != null) {
      shaders[i] = new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL, Shader.SHADER_TYPE_FRAGMENT, fragCode);
      i++;
    }

    ShaderProgram program = new GLSLShaderProgram();
    try {
      program.setShaders(shaders);
      return program;
    }
    catch (Exception e) {
      System.out.println("Could not link in the shaders");
      return null;
    }
  }  // end of loadShaders()


  public static void nameAttributes(ShaderProgram program, Map<String, Object> attrs)
  {
    if (attrs == null)
      System.out.println("No attributes found");
    else {
      Set<String> names = attrs.keySet();
      // The names follow the map's key order.
      program.setShaderAttrNames(names.toArray(new String[names.size()]));
    }
  }


  public static ShaderAttributeSet assignAttributes(Map<String, Object> attrs)
  {
    ShaderAttributeSet attrSet = null;
    if (attrs == null)
      System.out.println("No attribute values found");
    else {
      // Each map entry becomes one named shader attribute value.
      attrSet = new ShaderAttributeSet();
      for (Map.Entry<String, Object> entry : attrs.entrySet())
        attrSet.put(new ShaderAttributeValue(entry.getKey(), entry.getValue()));
    }
    return attrSet;
  }


  public static void applyShader(Group group, ShaderAppearance app)
  // recursively set the shader appearance on every Shape3D below group
  {
    // Only the children are visited; if group itself were a Shape3D it would not be changed. All
    // shapes share the one app.
    Iterator<Node> children = group.getAllChildren();
    while (children.hasNext()) {
      Node node = children.next();
      if (node instanceof Group)
        applyShader((Group) node, app);
      else if (node instanceof Shape3D)
        ((Shape3D) node).setAppearance(app);
    }
  }  // end of applyShader()



  // ------------------------------ test -------------------------------

  public static void main(String[] args)
  {
    Simple3D s3d = new Simple3D("Simple3D");
    BranchGroup cubeBG = createBG(new ColorCube(0.4));
    // Only a BranchGroup can be added to the live scene, which is why the cube is wrapped by
    // createBG.
    s3d.rootBG.addChild(cubeBG);
  }

}   // end of Simple3D class
