/*
 * Builds and runs a rigid-body visualization in a jReality VR viewer. The constructor assembles a
 * scene graph of two groups, each holding an opaque and a transparent box plus their momentum and
 * angular-velocity vectors. It links the boxes' drag and rotation tools and sets up two timer
 * tools and a tabbed control pane. On each timer tick, actionPerformed advances the opaque boxes
 * by one epsilon step and updates the shown time, while action2Performed runs the transparent-copy
 * steps. main overrides a set of start values from start.xml, computes the moments of inertia and
 * opens the viewer.
 */
package branero;

import de.jreality.math.MatrixBuilder;
import de.jreality.scene.Appearance;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.tool.Tool;
import de.jreality.swing.jrwindows.JRWindow;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.vr.ViewerVR;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.prefs.InvalidPreferencesFormatException;

import javax.swing.JFrame;

/**
 * ActionListener is implemented only through actionPerformed. action2Performed has the same
 * signature but is an ordinary method, so whatever drives it must call it by name.
 */
public class BraneroVR implements ActionListener {

	/**
	 * SceneGraphComponents
	 */
	SceneGraphComponent restFrameComponent;

	SceneGraphComponent braneroComponent;

	SceneGraphComponent branero2Component;

	SceneGraphComponent braneroTransparentComponent;

	SceneGraphComponent branero2TransparentComponent;

	SceneGraphComponent branero2RestFrameComponent;

	/**
	 * shapes
	 */
	private Branero branero;

	private Branero branero2;

	private Branero braneroTransparent;

	private Branero branero2Transparent;

	/**
	 * vectors
	 */
	private VectorOfKineticMomentum vectorOfKineticMomentum;

	private VectorOfKineticMomentum vectorOfKineticMomentum2;

	private VectorOfKineticMomentum vectorOfKineticMomentumTransparent;

	private VectorOfKineticMomentum vectorOfKineticMomentum2Transparent;

	private VecAngVel vecAngVel;

	private VecAngVelTransparent vecAngVelTransparent;

	private VecAngVel2 vecAngVel2;
	
	private VecAngVel2Transparent vecAngVel2Transparent;

	private ApexTrace apexTrace;

	private ElasticRod elasticRod;

	/**
	 * other
	 */
	public final BraneroTimerTool timer;

	public final BraneroTimer2Tool timer2;
	
	/**
	 * Changed only through its setter; nothing in this class reads or increments it.
	 */
	private int noOfActionPerformed = 0;

	private final BraneroDragTool braneroDragTool;

	private BraneroSettings settings;

	private BraneroVRTabbedPane braneroVRTabbedPane;

	private BraneroODE ode;
	
	private LagrangeODE lagrangeODE;

	private TransparentLagrangeODE transparentLagrangeODE;

	/**
	 * Assigned only in main, so it stays null when a BraneroVR is built without going through
	 * main.
	 */
	public static ViewerVR viewerVR;

	/**
	 * time of the simulation in seconds
	 */
	private double time;

	/**
	 * Constructor creates the BraneroVR from a settings file and creates all the
	 * nodes inside of the restFrameComponent of the scene graph and configure
	 * settings from the file
	 * 
	 * @param jrWin
	 *            - window to visualize the panel or top display
	 * @param settings
	 *            - settings from an xml-file
	 */
	public BraneroVR(JRWindow jrWin, BraneroSettings settings) {
		this.settings = settings;


		// The rest frame holds the first box pair directly and the second pair through
		// branero2RestFrameComponent, so shifting that one node moves the whole second group at
		// once.
		restFrameComponent = new SceneGraphComponent();
		braneroComponent = new SceneGraphComponent();
		braneroTransparentComponent = new SceneGraphComponent();
		branero2TransparentComponent = new SceneGraphComponent();

		restFrameComponent.addChild(braneroComponent);
		restFrameComponent.addChild(braneroTransparentComponent);

		branero2RestFrameComponent = new SceneGraphComponent();
		restFrameComponent.addChild(branero2RestFrameComponent);

		branero2Component = new SceneGraphComponent();
		branero2RestFrameComponent.addChild(branero2Component);
		branero2RestFrameComponent.addChild(branero2TransparentComponent);


		// The fourth argument marks the transparent copies; the opaque red and orange boxes are
		// drawn by the same Branero class.
		branero = new Branero(this, settings, Color.RED, false);
		braneroComponent.addChild(branero);
		
		branero2 = new Branero(this, settings, Color.ORANGE, false);
		branero2Component.addChild(branero2);
		
		braneroTransparent = new Branero(this, settings, Color.BLUE, true);
		braneroTransparentComponent.addChild(braneroTransparent);
		
		branero2Transparent = new Branero(this, settings, Color.GREEN, true);
		branero2TransparentComponent.addChild(branero2Transparent);
		
		// Each momentum vector starts from its own stored coordinates. main sets the copy and both
		// transparent ones equal to the first vector's coordinates.
		vectorOfKineticMomentum = new VectorOfKineticMomentum(this, settings.getVectorOfKineticMomentumCoordinates(), Color.GREEN,false);
		restFrameComponent.addChild(vectorOfKineticMomentum);

		vectorOfKineticMomentumTransparent = new VectorOfKineticMomentum(this, settings.getVectorOfKineticMomentumTransparentCoordinates(), Color.GREEN, true);
		restFrameComponent.addChild(vectorOfKineticMomentumTransparent);
		
		vecAngVel = new VecAngVel(this, Color.BLUE);
		restFrameComponent.addChild(vecAngVel);
		
		vecAngVelTransparent = new VecAngVelTransparent(this, Color.BLUE);
		restFrameComponent.addChild(vecAngVelTransparent);
		
		vectorOfKineticMomentum2Transparent = new VectorOfKineticMomentum(this, settings.getVectorOfKineticMomentum2TransparentCoordinates(), Color.GREEN, true);
		branero2RestFrameComponent.addChild(vectorOfKineticMomentum2Transparent);
		
		vectorOfKineticMomentum2 = new VectorOfKineticMomentum(this, settings.getVectorOfKineticMomentumCopyCoordinates(), Color.GREEN, false);
		branero2RestFrameComponent.addChild(vectorOfKineticMomentum2);
		
		vecAngVel2 = new VecAngVel2(this, Color.BLUE);
		branero2RestFrameComponent.addChild(vecAngVel2);
		
		vecAngVel2Transparent = new VecAngVel2Transparent(this, Color.BLUE);
		branero2RestFrameComponent.addChild(vecAngVel2Transparent);
		
		
		// The ode is passed to the numerical step functions in actionPerformed and
		// action2Performed. The two Lagrange ODEs are only handed out through getters here.
		ode = new BraneroODE(this);
		lagrangeODE = new LagrangeODE(settings);
		transparentLagrangeODE= new TransparentLagrangeODE(settings);
		
		// The other three boxes give up their own drag tool and share the one of branero2, so
		// dragging any box goes through a single tool.
		branero.removeTool(branero.getDragEventTool());
		braneroTransparent.removeTool(braneroTransparent.getDragEventTool());
		branero2Transparent.removeTool(branero2Transparent.getDragEventTool());
		
		branero.addTool(branero2.getDragEventTool());
		braneroTransparent.addTool(branero2.getDragEventTool());
		branero2Transparent.addTool(branero2.getDragEventTool());
		// braneroDragTool is created in both modes, so getBraneroDragTool never returns null, but
		// the tool only acts once it is attached.
		braneroDragTool = new BraneroDragTool(this);
		// The free drag tool is only attached in free-editable mode; otherwise branero2 is only
		// moved through the shared drag and rotation tools.
		if (settings.isFreeEditable())
			branero2.addTool(braneroDragTool);
		
		
		
		// Each of the four momentum vectors also carries the drag tools of the other three, so a
		// drag on any one of them also reaches the tools owned by the others.
		vectorOfKineticMomentum2.addTool(vectorOfKineticMomentum.getDragEventTool());
		vectorOfKineticMomentum2.addTool(vectorOfKineticMomentumTransparent.getDragEventTool());
		vectorOfKineticMomentum2.addTool(vectorOfKineticMomentum2Transparent.getDragEventTool());
		
		vectorOfKineticMomentum.addTool(vectorOfKineticMomentum2.getDragEventTool());
		vectorOfKineticMomentum.addTool(vectorOfKineticMomentumTransparent.getDragEventTool());
		vectorOfKineticMomentum.addTool(vectorOfKineticMomentum2Transparent.getDragEventTool());
		
		vectorOfKineticMomentumTransparent.addTool(vectorOfKineticMomentum.getDragEventTool());
		vectorOfKineticMomentumTransparent.addTool(vectorOfKineticMomentum2.getDragEventTool());
		vectorOfKineticMomentumTransparent.addTool(vectorOfKineticMomentum2Transparent.getDragEventTool());
				
		vectorOfKineticMomentum2Transparent.addTool(vectorOfKineticMomentum.getDragEventTool());
		vectorOfKineticMomentum2Transparent.addTool(vectorOfKineticMomentum2.getDragEventTool());
		vectorOfKineticMomentum2Transparent.addTool(vectorOfKineticMomentumTransparent.getDragEventTool());
		
		// set timers
		timer = new BraneroTimerTool((int) (1000 * settings.getEpsilon() / settings.getSpeed()), this, this);

		// The timer just built fires every 1000·epsilon/speed ms, truncated to int. Epsilon 0.1
		// gives 100 ms at speed 1 and 50 ms at speed 2. A speed of 0 makes the quotient infinite,
		// and the cast turns that into Integer.MAX_VALUE.
		restFrameComponent.addTool(timer);
		restFrameComponent.addTool(jrWin.getPanelTool());

		// The rotation tool is attached to branero2Component first, so the last entry of its tool
		// list is that same instance, which is then shared with the other three box components.
		branero2Component.addTool(new BraneroRotationTool(this, braneroComponent, braneroTransparentComponent, branero2TransparentComponent));
		braneroComponent.addTool(branero2Component.getTools().get(branero2Component.getTools().size() - 1));
		braneroTransparentComponent.addTool(branero2Component.getTools().get(branero2Component.getTools().size() - 1));
		branero2TransparentComponent.addTool(branero2Component.getTools().get(branero2Component.getTools().size() - 1));
		
		// set other transformation
		braneroComponent.setTransformation(settings.getBraneroTransformation());
		// Starting poses come from the settings; main copies the opaque poses into the transparent
		// ones so each pair starts aligned.
		branero2Component.setTransformation(settings.getBranero2Transformation());
		braneroTransparentComponent.setTransformation(settings.getBraneroTransparentTransformation());
		branero2TransparentComponent.setTransformation(settings.getBranero2TransparentTransformation());

		// The second group sits braneroDistance along x from the first, and the whole rest frame is
		// shifted back by half of it, e.g. distance 5 puts the groups at x = -2.5 and x = 2.5.
		MatrixBuilder.euclidean().translate(settings.getBraneroDistance(), 0, 0).assignTo(branero2RestFrameComponent);
		MatrixBuilder.euclidean().translate(-settings.getBraneroDistance() / 2, 0, 0).assignTo(restFrameComponent);
		
		Appearance semiTransparent = new Appearance();
		// Both transparent boxes share this one Appearance object, so any later change to it
		// affects both.
		semiTransparent.setAttribute("polygonShader.transparency", 0.999);
		braneroTransparent.setAppearance(semiTransparent);
		branero2Transparent.setAppearance(semiTransparent);

		// The transparent boxes are shown only while the second step (epsilon2) is enabled.
		braneroTransparent.setVisible(settings.isEpsilon2Enabled());
		branero2Transparent.setVisible(settings.isEpsilon2Enabled());

		// The apex trace is a child of the second group, so it moves with that group's x offset.
		// It starts hidden.
		apexTrace = new ApexTrace(this, settings.getApexTraceLength());
		branero2RestFrameComponent.addChild(apexTrace);
		apexTrace.setVisible(false);
		
		// The transparent vectors need both fixed mode and the second step enabled. In
		// free-editable mode they stay hidden even with epsilon2 on.
		vectorOfKineticMomentumTransparent.setVisible(!settings.isFreeEditable() && settings.isEpsilon2Enabled());
		vecAngVelTransparent.setVisible(!settings.isFreeEditable() && settings.isEpsilon2Enabled());
		
		vectorOfKineticMomentum2Transparent.setVisible(!settings.isFreeEditable() && settings.isEpsilon2Enabled());
		vecAngVel2Transparent.setVisible(!settings.isFreeEditable() && settings.isEpsilon2Enabled());
		
		elasticRod = new ElasticRod(this, settings.getRodLength());
		branero2RestFrameComponent.addChild(elasticRod);
		// rodDistance is given in hundredths: the rod moves by -d/100 in x and +d/100 in z, so 50
		// puts it at (-0.5, 0, 0.5) within the second group. The 100.0 keeps the division in
		// floating point.
		MatrixBuilder.euclidean().translate(-settings.getRodDistance() / 100.0, 0, settings.getRodDistance() / 100.0).assignTo(elasticRod);
		// The rod appears only in free-editable mode, the one mode where the free drag tool is
		// attached.
		elasticRod.setVisible(settings.isFreeEditable());

		JFrame jFrame = jrWin.getFrame();
		jFrame.setTitle("Top Visualization panel");
		// The pane is built before timer2 is assigned, so getTimer2 still returns null while the
		// pane's constructor runs.
		braneroVRTabbedPane = new BraneroVRTabbedPane(this);
		
		// The second period is derived the same way from epsilon2. For example, 0.2 at speed 1
		// gives 200 ms, twice the first timer's period under main's values.
		timer2 = new BraneroTimer2Tool((int) (1000 * settings.getEpsilon2() / settings.getSpeed()), braneroVRTabbedPane, this);
		restFrameComponent.addTool(timer2);

		if (settings.isFreeEditable())
			braneroVRTabbedPane.hideBranero();

		jFrame.getContentPane().add(braneroVRTabbedPane);

		jFrame.pack();
		jFrame.setVisible(true);

	}

	boolean action1Ready = true;

	/**
	 * One step of the first timer. action1Ready catches a tick that arrives while the previous one
	 * is unfinished; both timers then stop instead of piling up work. The flag is reset only after
	 * the step completes, so an exception in the calculations leaves it false and the next tick
	 * stops the timers.
	 */
	public void actionPerformed(ActionEvent e) {
		if (!action1Ready) {
			timer.stop();
			timer2.stop();
			System.out.println("Motion stopped, calculation took too long! Please decrease speed or increase epsilon.");
		} else {
			action1Ready = false;

			// In fixed mode the numerical and exact solutions advance together. Free-editable mode
			// runs only the numerical one.
			if (!settings.isFreeEditable()) {
				BraneroFunctions.numericalCalculateNextTransformation(this, ode);
				BraneroFunctions.exactCalculateNextTransformation(this);
			} else {
				BraneroFunctions.numericalCalculateNextTransformation(this, ode);
			}

			// The clock lives in the pane's time display: it is read, advanced by epsilon and
			// written back. A value entered in the display therefore becomes the next starting
			// time.
			time = braneroVRTabbedPane.getTimeDisplayModel().getNumber().doubleValue();
			time = time + settings.getEpsilon();
			braneroVRTabbedPane.getTimeDisplayModel().setValue(time);

			action1Ready = true;
			// A stop time of 0 means run without limit. The 0.0005 tolerance absorbs rounding in
			// the summed steps: ten steps of 0.1 sum to 0.9999999999999999, which would miss a
			// stop time of 1.0 without it.
			if (!(braneroVRTabbedPane.getStopTimeModel().getNumber().doubleValue() == 0)
					&& time >= braneroVRTabbedPane.getStopTimeModel().getNumber().doubleValue() - 0.0005) {
				timer.stop();
				timer2.stop();
			}
		}
	}

	boolean action2Ready = true;

	/**
	 * Uses the same overlap guard as actionPerformed but with its own flag, and stops both timers
	 * on overlap. It does not advance the time display.
	 */
	public void action2Performed(ActionEvent e) {
		if (!action2Ready) {
			timer.stop();
			timer2.stop();
			System.out.println("Motion stopped, calculation took too long. Please decrease speed or increase epsilon.");
		} else {
			action2Ready = false;

			BraneroFunctions.numericalCalculateNextTransformation2Transparent(this, ode);
			BraneroFunctions.exactCalculateNextTransparentTransformation(this);

			action2Ready = true;

		}
	}

	public SceneGraphComponent getRestFrameComponent() {
		return restFrameComponent;
	}

	public BraneroSettings getSettings() {
		return settings;
	}

	public Branero getBranero() {
		return branero;
	}

	public Branero getBranero2() {
		return branero2;
	}

	public VectorOfKineticMomentum getVectorOfKineticMomentum() {
		return vectorOfKineticMomentum;
	}

	public VectorOfKineticMomentum getVectorOfKineticMomentum2() {
		return vectorOfKineticMomentum2;
	}

	public TimerTool getTimer() {
		return timer;
	}

	public BraneroVRTabbedPane getTabbedPane() {
		return braneroVRTabbedPane;
	}

	/**
	 * write actual settings to an xml-file
	 * 
	 * @throws IOException
	 */
	public void saveSettings() throws IOException {
		// The file goes into the saves folder beside start.xml on the class path, where
		// loadSettings("saves/lastsave.xml") reads it.
		File file;
		// The getResource(...).toURI() route and new File(URI) require start.xml to exist as a
		// plain file on disk. A URISyntaxException is rethrown as IOException.
		try {
			file = new File(new File(BraneroVR.class.getResource("saves/start.xml").toURI()).getParentFile(), "lastsave.xml");
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		// An existing lastsave.xml is overwritten. Closing the encoder writes out the XML and also
		// closes this stream.
		FileOutputStream os = new FileOutputStream(file);
		XMLEncoder enc = new XMLEncoder(os);
		enc.writeObject(settings);
		enc.close();

		System.out.println("--");
		System.out.println("settings saved as:");
		System.out.println(file.getPath());
	}

	public SceneGraphComponent getBranero2RestFrameComponent() {
		return branero2RestFrameComponent;
	}

	public SceneGraphComponent getBranero2Component() {
		return branero2Component;
	}

	public SceneGraphComponent getBraneroComponent() {
		return braneroComponent;
	}

	/**
	 * load the settings from an xml-file and implements them in the actual BraneroVR
	 * 
	 * @param file
	 *            - resource path of the xml-file with all the data for the initial settings
	 * @throws IOException
	 */
	public void loadSettings(String file) throws IOException {
		// The path resolves relative to the branero package unless it starts with "/".
		InputStream is = BraneroVR.class.getResourceAsStream(file);
		// Only this field and the pane receive the new settings here. transparentLagrangeODE keeps
		// the instance it was built with until its setSettings is called.
		settings = BraneroSettings.read(is);
		braneroVRTabbedPane.implementSettings(settings);
	}

	public VecAngVel2 getVecAngVel2() {
		return vecAngVel2;
	}

	public BraneroVRTabbedPane getBraneroVRTabbedPane() {
		return braneroVRTabbedPane;
	}

	public LagrangeODE getLagrangeODE() {
		return lagrangeODE;
	}

	public void setSettings(BraneroSettings settings) {
		// Replaces only this reference; it neither calls implementSettings nor updates the objects
		// built in the constructor.
		this.settings = settings;
	}

	public ApexTrace getApexTrace() {
		return apexTrace;
	}

	public ElasticRod getElasticRod() {
		return elasticRod;
	}

	public VecAngVel getVecAngVel() {
		return vecAngVel;
	}

	public TimerTool getTimer2() {
		return timer2;
	}

	public SceneGraphComponent getBranero2TransparentComponent() {
		return branero2TransparentComponent;
	}

	public SceneGraphComponent getBraneroTransparentComponent() {
		return braneroTransparentComponent;
	}

	public Branero getBranero2Transparent() {
		return branero2Transparent;
	}

	public Branero getBraneroTransparent() {
		return braneroTransparent;
	}

	public VectorOfKineticMomentum getVectorOfKineticMomentum2Transparent() {
		return vectorOfKineticMomentum2Transparent;
	}

	public VectorOfKineticMomentum getVectorOfKineticMomentumTransparent() {
		return vectorOfKineticMomentumTransparent;
	}

	public VecAngVel2Transparent getVecAngVel2Transparent() {
		return vecAngVel2Transparent;
	}

	public VecAngVelTransparent getVecAngVelTransparent() {
		return vecAngVelTransparent;
	}

	public TransparentLagrangeODE getTransparentLagrangeODE() {
		return transparentLagrangeODE;
	}

	public BraneroDragTool getBraneroDragTool() {
		return braneroDragTool;
	}

	public int getNoOfActionPerformed() {
		return noOfActionPerformed;
	}

	public void setNoOfActionPerformed(int noOfActionPerformed) {
		this.noOfActionPerformed = noOfActionPerformed;
	}
	
	
	
	public static void main(String[] args) {
		// The viewer is created first because the constructor needs a frame from its window
		// manager.
		viewerVR = ViewerVR.createDefaultViewerVR(null);

		BraneroSettings settings;
		// A missing or unreadable start.xml aborts start-up after printing the stack trace.
		try {
			settings = BraneroSettings.read(BraneroVR.class.getResourceAsStream("saves/start.xml"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// The values below override what start.xml holds. Every start from main therefore runs in
		// fixed mode, with the second step enabled and no stop time.
		settings.setFreeEditable(false);
		settings.setCoordinates(new double[] { 0.8, 0.8, 2 });
		settings.setVectorOfKineticMomentumCopyCoordinates(settings.getVectorOfKineticMomentumCoordinates());
		settings.setEpsilon(0.1);
		settings.setEpsilon2(0.2);
		settings.setApexTraceLength(200);
		settings.setRodLength(150);
		settings.setRodDistance(0);
		settings.setSpeed(1);
		settings.setEpsilon2Enabled(true);
		settings.setBraneroTransparentTransformation(settings.getBraneroTransformation());
		settings.setBranero2TransparentTransformation(settings.getBranero2Transformation());
		settings.setVectorOfKineticMomentumTransparentCoordinates(settings.getVectorOfKineticMomentumCoordinates());
		settings.setVectorOfKineticMomentum2TransparentCoordinates(settings.getVectorOfKineticMomentumCopyCoordinates());
		settings.setGravity(1);
		settings.setStopTime(0);
		
		double[] branero2MOI = new double[3];
		double[] c = settings.getCoordinates();
		// The box reaches from -c0 to c0, -c1 to c1 and 0 to c2 (createPointList), so its mass is
		// 4·c0·c1·c2 at unit density, and about the pivot I = mass·(c1²+c2²)/3; for c = (0.8, 0.8,
		// 2) the x component is 4·1.28·4.64/3 ≈ 7.92.
		branero2MOI[0] = 4 * c[0] * c[1] * c[2] * (c[1] * c[1] + c[2] * c[2]) / 3;
		branero2MOI[1] = 4 * c[0] * c[1] * c[2] * (c[0] * c[0] + c[2] * c[2]) / 3;
		branero2MOI[2] = 4 * c[0] * c[1] * c[2] * (c[1] * c[1] + c[0] * c[0]) / 3;
		settings.setBranero2MOI(branero2MOI);
		settings.setBraneroDistance(5);
		BraneroVR braneroVR = new BraneroVR(viewerVR.getWindowManager().createFrame(), settings);

		// camera position
		MatrixBuilder.euclidean().translate(new double[] { 0, 1.6, 0 }).assignTo(viewerVR.getCameraPath().getLastComponent());

		// set scene and preferences
		viewerVR.setContent(braneroVR.getRestFrameComponent());
		// The camera transform lifts the view 1.6 units; the avatar itself is placed 1.3 units
		// along z.
		viewerVR.setAvatarPosition(0, 0, 1.3);
		ViewerApp viewerApp = viewerVR.initialize();
		// Failing to read preferences.xml is only reported; start-up continues without those
		// preferences.
		try {
			viewerVR.importPreferences(BraneroVR.class.getResourceAsStream("preferences.xml"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidPreferencesFormatException e) {
			e.printStackTrace();
		}

		
		braneroVR.getTabbedPane().braneroEditing.setState(true);
		braneroVR.getTabbedPane().getEps2Tab().update();
		// The first item listener is called directly with a null event, so it must not read its
		// argument. The array must also hold at least one listener, or the index throws.
		braneroVR.getTabbedPane().braneroEditing.getItemListeners()[0].itemStateChanged(null);
		// The viewer frame gets a fixed screen position and size before it is displayed.
		viewerApp.getFrame().setBounds(375, 25, 750, 550);
		
		viewerApp.update();
		viewerApp.display();
		
	}

}
