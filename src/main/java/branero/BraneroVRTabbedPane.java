/*
 * Builds the Swing control panel for the spinning-top simulation. It holds a general tab with
 * mode, time, speed, step-width, gravity and distance controls, a load/save tab and a rod and apex
 * trace tab. When the second step width is on in Lagrange mode, it also shows the Eps2Tab and a
 * Diagrams tab with energy and body-frame error charts. Most controls stop both timers, then write
 * their value into braneroVR's settings object. Switching between the Lagrange top and the
 * arbitrary branero goes through showBranero and hideBranero, which swap visible tops, tabs and
 * general-tab widgets and copy one shared pose and angular momentum into every top. Reset, restart
 * and the two preset checkboxes also resynchronise the tops and clear the traces and chart series.
 */
package branero;

import de.jreality.math.Matrix;
import de.jreality.math.MatrixBuilder;
import de.jreality.scene.Transformation;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * As an ActionListener this pane forwards every event it receives to braneroVR.action2Performed;
 * the Step button is wired to braneroVR directly instead.
 */
public class BraneroVRTabbedPane extends JTabbedPane implements ActionListener {

	
	private static final long serialVersionUID = 1L;
	/**
	 * The simulation whose timers, scene components and settings the listeners below read and
	 * write; assigned once in the constructor.
	 */
	BraneroVR braneroVR;
	/**
	 * modeDescription is the read-only text at the top of the general tab; setText switches it
	 * between lagrangeText and braneroText as the mode changes.
	 */
	JTextArea modeDescription, 
		transformationDeviationTextField, 
		vectorDeviationTextField;
	/**
	 * Each holds the value of one integral; within this class their text is only ever set to "-",
	 * when the matching preset checkbox is cleared or showBranero runs.
	 */
	public JTextArea kowalewskiIntegral, 
		goryachevChaplyginIntegral;
	/**
	 * braneroDistanceLabel travels with braneroDistanceSlider and sits in the general tab in
	 * Lagrange mode; transparentLabel is enabled exactly while epsilon 2 is on.
	 */
	JLabel braneroDistanceLabel, 
		transparentLabel;
	/**
	 * Exposed through getGeneralTab; hideBranero and showBranero swap widgets in and out of it at
	 * run time.
	 */
	private Container generalTab;
	public Container getGeneralTab() {
		return generalTab;
	}
	/**
	 * diagramTab holds the diagram checkboxes, a Start/Stop button and both charts, and is
	 * attached as the Diagrams tab while epsilon 2 is on in Lagrange mode.
	 */
	private Container loadSaveTab, compareTab, rodTab, diagramTab; 
	/**
	 * Created in the constructor in every mode, but attached as a tab only when epsilon 2 is on in
	 * Lagrange mode; the time spinner and the step-width listeners call it regardless.
	 */
	private Eps2Tab eps2Tab;
	
	// this is the text displayed in the tab when we are in the lagrange case
	private String lagrangeText = "red: exact calculation (Bobenko, Suris)\n" +
		"yellow: numerical (Extrap)"; 
	// this is the text displayed in the tab when we are in the case of an arbitrary branero
	private String braneroText = "edit branero by dragging a vertex";
	
	/**
	 * stepButton is disabled while epsilon 2 runs in Lagrange mode. startStopButton first holds
	 * the general tab's button and is then reassigned to the diagram tab's button; both call
	 * startStop.
	 */
	private JButton stepButton, startStopButton; 
	/**
	 * resetTime is also clicked programmatically by the gravity slider, through getResetTime, so a
	 * gravity change restarts all tops.
	 */
	private final JButton resetTime, loadLastSaveButton, saveButton;
	/**
	 * AWT checkboxes. braneroEditing and lagrangeTopEditing share one CheckboxGroup, so exactly
	 * one mode is selected at a time. kowalewski and goryachevChaplygin clear each other when one
	 * is checked.
	 */
	public final Checkbox braneroEditing, lagrangeTopEditing, 
		// to show quaders transparent. 
		eps2CheckBox, kowalewski, goryachevChaplygin,
		continuous; 
	/**
	 * The four colour boxes live in the diagram tab; checking blue or green records the current
	 * pose of the matching transparent top in eps2Tab. twoDView switches the near-flat camera.
	 */
	public final Checkbox redCheckbox, blueCheckbox, yellowCheckbox, greenCheckbox, twoDView;
	
	/**
	 * In free mode these two containers take the place of the distance label and slider in the
	 * general tab; hideBranero and showBranero swap them.
	 */
	public final Container kowalewskiContainer, goryachevChaplyginContainer;
	
	/**
	 * All sliders hold integers, and each listener scales its value: speed and distance by a
	 * tenth, gravity and impulse power by a hundredth, rod position as (1000 - value) / 100.
	 */
	private final JSlider powerOfImpulseToolSlider, 
		speedSlider,		// Slider to change speed (time units per second).
		braneroDistanceSlider,
		moveRod;
	/**
	 * Rod-tab toggles for the elastic rod and the apex trace; the presets and mode switches set
	 * their selection programmatically to match what they show or hide.
	 */
	private final JCheckBox showHideApex, showHideElasticRod;
	/**
	 * Public so code outside this class can read or set the gravity; every change fires the
	 * listener below, which resets the simulation.
	 */
	public final JSlider gravitySlider;
	
	/**
	 * Energy-error series: red and yellow for step width eps_1, blue and green for eps_2.
	 * blueTerror and greenTerror are the body-frame errors. Every reset clears them and restarts
	 * them at (0, 0).
	 */
	public final XYSeries redXYSeries, blueXYSeries, yellowXYSeries, greenXYSeries,
		blueTerror, greenTerror;
	
	//  for reading & writing values.
	final JSpinner stopTime, // 0 denotes "run forever", see braneroVR.getTimer() & braneroVR.getTimer2()
		timeDisplay,	// Here you can read & write the actual time, not for changing the speed.
		epsilonSpinner, epsilon2Spinner;
	// as a double value and nicely formatted.
	private final SpinnerNumberModel timeDisplayModel, stopTimeModel;
	// Time is continuous. Therefore we cut numbers that are too long after calculation.
	private final SpinnerNumberModel epsilonModel, epsilon2Model;
	/**
	 * Speed slider values in tenths of a time unit per second; previousSpeed lets the snapping
	 * code tell which way the slider moved.
	 */
	private int newSpeed, previousSpeed;
	// eps_1 series keep up to this many data points, eps_2 series a fifth of it
	private final int maxDiagramDataCount = 2800;
	
	/**
	 * Listeners registered early refer to fields assigned further down, such as eps2CheckBox,
	 * transparentLabel and diagramTab, so none may fire while the constructor runs. Each model
	 * gets its initial value before its listener is added, which keeps construction from
	 * triggering them.
	 */
	public BraneroVRTabbedPane(BraneroVR branero) { 

		super();
		braneroVR = branero;
		
		generalTab = new Container();
		loadSaveTab = new Container();
		rodTab = new Container();
		// Built in every mode, because the time spinner and step-width listeners call eps2Tab
		// whether or not it is shown.
		eps2Tab = new Eps2Tab(braneroVR);
		
		add("general", generalTab);
		add("load/save", loadSaveTab);
		// The rod tab is shown in free mode, and the Eps2Tab only in Lagrange mode with epsilon 2
		// on; the Diagrams tab is added near the end, once its content exists.
		if (braneroVR.getSettings().isFreeEditable()) add("Rod & Apex Trace", rodTab);
		
		if (!braneroVR.getSettings().isFreeEditable() && braneroVR.getSettings().isEpsilon2Enabled())
			add("Eps2Tab", eps2Tab);
		
		// One column, any number of rows, 2-pixel gaps; the three tabs share this layout, so their
		// widgets stack vertically at equal heights.
		GridLayout layout = new GridLayout(0, 1, 2, 2);
		generalTab.setLayout(layout);
		loadSaveTab.setLayout(layout);
		rodTab.setLayout(layout);
		
		// The Lagrange text is shown unless the settings start in free mode.
		if (!(braneroVR.getSettings().isFreeEditable())) modeDescription = new JTextArea(lagrangeText, 1, 1);
		else modeDescription = new JTextArea(braneroText, 1, 1);
		modeDescription.setEditable(false);
		generalTab.add(modeDescription);
		modeDescription.setAutoscrolls(true);
		
		// Radio-button group: selecting one box deselects the other, and each listener below acts
		// only when its own box becomes selected.
		CheckboxGroup mode = new CheckboxGroup();
		braneroEditing = new Checkbox("arbitrary branero", mode, braneroVR.getSettings().isFreeEditable());
		lagrangeTopEditing = new Checkbox("lagrange top", mode, !(braneroVR.getSettings().isFreeEditable()));
		
		// Switches to the arbitrary branero: hides the Lagrange tops, turns the camera, enables
		// dragging, disables epsilon 2, and replaces the eps2 tabs with the rod tab.
		braneroEditing.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){		
				
				if (braneroEditing.getState()){		// Change from Lagrange case rep. arbitrary branero's tab.
					// Math.rint is used because a double spinner value of 0.01 times 100 need not
					// be exactly 1. An eps left at the Lagrange eps2 default of 0.01 is raised to
					// 0.1 for the free branero.
					if (Math.rint(100d * epsilonModel.getNumber().doubleValue()) == 1d) epsilonModel.setValue(.1d);
					// hideBranero runs first; it stops both timers before the tops and widgets are
					// changed.
					hideBranero();
					// Column 3 of the avatar matrix is its position; only the x and z components
					// decide the turn below.
					Matrix m = new Matrix(BraneroVR.viewerVR.getAvatarPath().getLastComponent().getTransformation());
					double[] avatarPos = m.getColumn(3);
					// The angle turns the avatar about the vertical y axis so that its local -z
					// axis points horizontally at the origin. Example: at x = 0, z = 5 the angle
					// is asin(1) - pi/2 = 0; at x = 5, z = 0 it is -pi/2, flipped to pi/2 by the
					// next line.
					double rotAngle = Math.asin(m.getEntry(2, 3)/Math.sqrt(Math.pow(m.getEntry(2, 3), 2) + Math.pow(m.getEntry(0, 3), 2))) - Math.PI/2;
					// asin alone cannot tell the two sides of the z axis apart, so the sign is
					// flipped when the avatar stands at positive x.
					if (m.getEntry(0, 3) > 0) rotAngle = -rotAngle;
					// assignTo overwrites all of m, dropping any tilt and the position; the saved
					// position is put back in the next line.
					MatrixBuilder.euclidean().rotate(rotAngle, new double[] {0.0, 1.0, 0.0}).assignTo(m);
					m.setColumn(3, avatarPos);
					BraneroVR.viewerVR.getAvatarPath().getLastComponent().setTransformation(new Transformation(m.getArray()));
					// The drag tool is what lets the user reshape the free branero by dragging a
					// vertex; the Lagrange switch removes it again.
					braneroVR.getBranero2().addTool(braneroVR.getBraneroDragTool());
					// In free mode only the first step width applies: epsilon 2 is switched off
					// and the epsilon spinner is freed.
					eps2CheckBox.setEnabled(false);
					epsilonSpinner.setEnabled(true);
					epsilon2Spinner.setEnabled(false);
					transparentLabel.setEnabled(false);
					
					// The arbitrary branero has no eps2 comparison, so its tabs are taken down
					// before the rod tab is shown.
					remove(eps2Tab);
					// Removing a tab that is not present leaves the pane unchanged.
					remove(diagramTab);
					
					// Adding the rod tab again moves it to the end if it is already present.
					add("Rod & Apex Trace", rodTab);
					// The apex trace reappears according to the rod tab's checkbox, which keeps
					// its state across mode changes.
					braneroVR.getApexTrace().setVisible(showHideApex.getModel().isSelected());
					}
			}
		});
		
		// Switches back to the Lagrange top: shows all tops, turns the camera, removes the drag
		// tool, and re-enables epsilon 2 and its tabs.
		lagrangeTopEditing.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){		// Change from arbitrary branero rep. Lagrange case's tab.
				
				if (lagrangeTopEditing.getState()){
					// With epsilon 2 on, the first step width is pinned to 0.01 and its spinner
					// locked, as the epsilon 2 checkbox does.
					if (eps2CheckBox.getState()){
						epsilonModel.setValue(.01d);
						epsilonSpinner.setEnabled(false);
					}
				
					// showBranero resets the tops to the Lagrange shape and to branero2's stored
					// pose before the camera turns.
					showBranero();
					// Same turn toward the origin as in the free-mode switch.
					Matrix m = new Matrix(BraneroVR.viewerVR.getAvatarPath().getLastComponent().getTransformation());
					double[] avatarPos = m.getColumn(3);
					double rotAngle = Math.asin(m.getEntry(2, 3)/Math.sqrt(Math.pow(m.getEntry(2, 3), 2) + Math.pow(m.getEntry(0, 3), 2))) - Math.PI/2;
					if (m.getEntry(0, 3) > 0) rotAngle = -rotAngle;
					MatrixBuilder.euclidean().rotate(rotAngle, new double[] {0.0, 1.0, 0.0}).assignTo(m);
					m.setColumn(3, avatarPos);
					BraneroVR.viewerVR.getAvatarPath().getLastComponent().setTransformation(new Transformation(m.getArray()));
					// Dragging is allowed only on the free branero; the Lagrange top keeps its
					// fixed shape.
					braneroVR.getBranero2().removeTool(braneroVR.getBraneroDragTool());
					// Epsilon 2 becomes available again but keeps its previous checked state.
					eps2CheckBox.setEnabled(true);
					epsilon2Spinner.setEnabled(true);
					transparentLabel.setEnabled(true);
					// The stop time is realigned with the current step widths; updateStopTime
					// changes it only when epsilon 2 is checked.
					updateStopTime();

					// The eps2 tabs come back only if epsilon 2 was left checked.
					remove(rodTab);
					if (eps2CheckBox.getState()) {
						add("Eps2Tab", eps2Tab);
						add("Diagrams", diagramTab);
					}
					
				} 
			}
		});
		
		generalTab.add(braneroEditing);
		generalTab.add(lagrangeTopEditing);
		
		// Time(step)
		
		Container timeControl = new Container();
		// Three columns: label, spinner, reset button.
		timeControl.setLayout(new GridLayout(0,3,2,2));
		JLabel l = new JLabel("actual time");
		timeControl.add(l);
		timeDisplay = new JSpinner();
		// Time runs from 0 to 1000 in spinner steps of 0.1; the simulation writes the current time
		// here through getTimeDisplayModel.
		timeDisplayModel = new SpinnerNumberModel(0.0d, 0.0d, 1000.0D, .1d);
		
		// Every time change, including the reset to 0 below, lets eps2Tab refresh its display.
		timeDisplayModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e){
				eps2Tab.update();
			}
		});
		timeDisplay.setModel(timeDisplayModel);
		timeControl.add(timeDisplay);
		
		resetTime = new JButton("reset");
		// Reset makes branero2 the source of truth: its pose and angular momentum are copied to
		// every other top, and traces, time and charts restart.
		resetTime.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Both timers stop first so no tick runs against half-copied state.
				if (braneroVR.getTimer().isRunning()) braneroVR.getTimer().stop();
				if (braneroVR.getTimer2().isRunning()) braneroVR.getTimer2().stop();
				
				// Reset copies branero2's current pose into every other top, and its vectors below,
				// so all runs restart from one common state. Each receiver gets a fresh
				// Transformation or array, so they do not share one object.
				Transformation newTrans = new Transformation(braneroVR.getBranero2Component().getTransformation().getMatrix());
				braneroVR.getBraneroComponent().setTransformation(newTrans);
				braneroVR.getSettings().setBraneroTransformation(newTrans); 
				
				newTrans = new Transformation(braneroVR.getBranero2Component().getTransformation().getMatrix());
				braneroVR.getBraneroTransparentComponent().setTransformation(newTrans);
				braneroVR.getSettings().setBraneroTransparentTransformation(newTrans);
				
				newTrans = new Transformation(braneroVR.getBranero2Component().getTransformation().getMatrix());
				braneroVR.getBranero2TransparentComponent().setTransformation(newTrans);
				braneroVR.getSettings().setBranero2TransparentTransformation(newTrans);
				
				// Each coordinate is read from branero2's momentum vector into a fresh
				// three-element array, which is given to both the vector and the settings.
				double[] coords = new double[3];
				coords[0] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[0];
				coords[1] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[1];				
				coords[2] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[2];
				braneroVR.getVectorOfKineticMomentum().update(coords);
				braneroVR.getSettings().setVectorOfKineticMomentumCoordinates(coords);
				
				coords = new double[3];
				coords[0] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[0];
				coords[1] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[1];				
				coords[2] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[2];
				braneroVR.getVectorOfKineticMomentumTransparent().update(coords);
				braneroVR.getSettings().setVectorOfKineticMomentumTransparentCoordinates(coords);
				
				coords = new double[3];
				coords[0] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[0];
				coords[1] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[1];				
				coords[2] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[2];
				braneroVR.getVectorOfKineticMomentum2Transparent().update(coords);
				braneroVR.getSettings().setVectorOfKineticMomentum2TransparentCoordinates(coords);
				
				// Angular velocity vectors are recomputed only after all momentum vectors are set,
				// since they are refreshed from that new state.
				braneroVR.getVecAngVel().update();
				braneroVR.getVecAngVelTransparent().update();
				braneroVR.getVecAngVel2Transparent().update();
				
				// Setting the time to 0 fires the time listener, so eps2Tab updates once before
				// its own reset.
				braneroVR.getApexTrace().reset();
				braneroVR.getElasticRod().reset();
				timeDisplayModel.setValue(0d);
				
				braneroVR.getTabbedPane().getEps2Tab().reset();
				
				// Each series is emptied and given a (0, 0) point, so every error curve starts at
				// the origin.
				redXYSeries.clear();
				redXYSeries.add(0, 0);
				blueXYSeries.clear();
				blueXYSeries.add(0, 0);
				yellowXYSeries.clear();
				yellowXYSeries.add(0, 0);
				greenXYSeries.clear();
				greenXYSeries.add(0, 0);
				blueTerror.clear();
				blueTerror.add(0.0, 0.0);
				greenTerror.clear();
				greenTerror.add(0.0, 0.0);
			}
		});
		timeControl.add(resetTime);
		generalTab.add(timeControl);
		
		Container stopTimeControl = new Container();
		stopTimeControl.setLayout(new GridLayout(0,3,2,2));
		l = new JLabel("stop time");
		stopTimeControl.add(l);
		stopTime = new JSpinner();
		// Stop time from the settings, bounded to 0..10000, spinner step 1.
		stopTimeModel = new SpinnerNumberModel(braneroVR.getSettings().getStopTime(), 0.0d, 10000.0d, 1.0d);
		// With epsilon 2 on, any new stop time is rounded up to a common multiple of both step
		// widths; the rounding's own setValue fires this again, but the second pass finds nothing
		// to change.
		stopTimeModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (eps2CheckBox.getState()) updateStopTime();
			}
		});
		stopTime.setModel(stopTimeModel);
		stopTimeControl.add(this.stopTime);
		
		JButton neverStop = new JButton("infinity");
		neverStop.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Writes 0 into the spinner; updateStopTime leaves 0 untouched, so "infinity"
				// survives with epsilon 2 on.
				stopTime.setValue(0d);
			}
		});
		stopTimeControl.add(neverStop);
		generalTab.add(stopTimeControl);
		
		Container startStopControl = new Container();
		// Two columns: Start/Stop and Step.
		startStopControl.setLayout(new GridLayout(0, 2, 2, 2));
		startStopButton = new JButton("Start/Stop");
		startStopButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				startStop();
			}
		});
		startStopControl.add(startStopButton);
		
		stepButton = new JButton("Step");
		// Step goes straight to braneroVR, not through this pane's actionPerformed.
		stepButton.addActionListener(braneroVR);
		// Disabled when both step widths run in Lagrange mode; the epsilon 2 checkbox toggles it
		// later.
		if (braneroVR.getSettings().isEpsilon2Enabled() && !braneroVR.getSettings().isFreeEditable())
			stepButton.setEnabled(false);
		startStopControl.add(stepButton);
		generalTab.add(startStopControl);
		
		// Moves the avatar five times farther away and narrows the field of view,
		// so that the scene looks nearly flat.
		twoDView = new Checkbox("view scene in (nearly) 2D", false);
		// Turns the avatar toward the origin as the mode switches do, then scales its position by
		// 5 and narrows the field of view to 10 degrees, or undoes both.
		twoDView.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Matrix m = new Matrix(BraneroVR.viewerVR.getAvatarPath().getLastComponent().getTransformation());
				double[] avatarPos = m.getColumn(3);
				double rotAngle = Math.asin(m.getEntry(2, 3)/Math.sqrt(Math.pow(m.getEntry(2, 3), 2) + Math.pow(m.getEntry(0, 3), 2))) - Math.PI/2;
				if (m.getEntry(0, 3) > 0) rotAngle = -rotAngle;
				MatrixBuilder.euclidean().rotate(rotAngle, new double[] {0.0, 1.0, 0.0}).assignTo(m);
				if (twoDView.getState()) {
					// Example: an avatar at (0, 1, 10) moves to (0, 5, 50).
					for (int i = 0; i < 3; i++) avatarPos[i] = 5d * avatarPos[i];
					BraneroVR.viewerVR.getCameraPath().getLastComponent().getCamera().setFieldOfView(10.0d);
				} else {
					// Dividing by 5 brings it back, e.g. (0, 5, 50) to (0, 1, 10), and the field
					// of view returns to 60 degrees.
					for (int i = 0; i < 3; i++) avatarPos[i] = avatarPos[i] / 5d;
					BraneroVR.viewerVR.getCameraPath().getLastComponent().getCamera().setFieldOfView(60.0d);
				}
				m.setColumn(3, avatarPos);
				BraneroVR.viewerVR.getAvatarPath().getLastComponent().setTransformation(new Transformation(m.getArray()));
			}
		});
		generalTab.add(twoDView);
		
		l = new JLabel("0.1              set speed (time units per sec)               2");
		generalTab.add(l);
		
		speedSlider = new JSlider();
		// speedSlider.getModel() = BoundedRangeModel
		previousSpeed = (int) (10d * braneroVR.getSettings().getSpeed());
		// setRangeProperties takes value, extent, minimum, maximum and the adjusting flag; with
		// extent 1 the value runs from 1 to 20, i.e. 0.1 to 2 time units per second. The cast
		// truncates, so a speed of 0.55 starts at 5.
		speedSlider.getModel().setRangeProperties(previousSpeed, 1, 1, 21, true);
		speedSlider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				// Timers stop on every speed change, so the user has to restart the run.
				if (braneroVR.getTimer().isRunning()) braneroVR.getTimer().stop();
				if (braneroVR.getTimer2().isRunning()) braneroVR.getTimer2().stop();
				
				// Delay in ms = 1000 * eps / speed. Example: eps 0.1 and slider 5 (speed 0.5) give
				// 200 ms, so each tick advances 0.1 time units and 0.5 pass per second. The second
				// timer uses epsilon 2 the same way.
				braneroVR.getTimer().setDelay((int) (1000d * braneroVR.getSettings().getEpsilon() / (speedSlider.getModel().getValue() / 10d)));
				braneroVR.getTimer2().setDelay((int) (1000d * braneroVR.getSettings().getEpsilon2() / (speedSlider.getModel().getValue() / 10d)));
				braneroVR.getSettings().setSpeed(speedSlider.getModel().getValue() / 10d);
				
				// The slider snaps onto the steps 1, 2, 4, 5, 10 and 20 by jumping in the
				// direction of the move. previousSpeed holds the previous value, so the direction can
				// be told.
				newSpeed = speedSlider.getModel().getValue();
				// Values 1, 2, 4, 5, 10 and 20 fall outside all three ranges and stay. Example:
				// moving from 2 to 3 jumps to 4, moving from 4 to 3 falls to 2. The setValue
				// re-enters this listener with the snapped value, which recomputes both delays and
				// previousSpeed.
				if (newSpeed == 3){
					if (newSpeed > previousSpeed) speedSlider.getModel().setValue(4);
					else speedSlider.getModel().setValue(2);
				} else if (newSpeed > 5 && newSpeed < 10){
					if (newSpeed > previousSpeed) speedSlider.getModel().setValue(10);
					else speedSlider.getModel().setValue(5);
				} else if (newSpeed > 10 && newSpeed < 20){
					if (newSpeed > previousSpeed) speedSlider.getModel().setValue(20);
					else speedSlider.getModel().setValue(10);
				} 
				// After a snap the nested call has already stored the same value, so this
				// assignment agrees with it.
				previousSpeed = speedSlider.getModel().getValue(); 
			}
		});
		generalTab.add(speedSlider);

		// Epsilon denotes the method's step width in time units.
		epsilonModel = new SpinnerNumberModel(braneroVR.getSettings().getEpsilon(), .01d, 1.0d, .01d);
		// Applies a new first step width: stops the timers, stores the rounded value, recomputes
		// the first timer's delay and leaves continuous mode.
		epsilonModel.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				if (braneroVR.getTimer().isRunning()) braneroVR.getTimer().stop();
				if (braneroVR.getTimer2().isRunning()) braneroVR.getTimer2().stop();
				
				// Rounded to hundredths to drop floating-point noise, e.g. 0.13000000001 becomes
				// 0.13.
				braneroVR.getSettings().setEpsilon(Math.round(100d * epsilonModel.getNumber().doubleValue()) / 100d);
				// Same delay formula as the speed listener, rearranged: 1000 * eps * 10 / slider
				// value, e.g. 0.05 with slider 5 gives 100 ms.
				braneroVR.getTimer().setDelay((int) (1000d * braneroVR.getSettings().getEpsilon() * 10d / (speedSlider.getModel().getValue())));
				braneroVR.getTabbedPane().getEps2Tab().updateEps();
				// The stop time is realigned only when both step widths run, i.e. epsilon 2 is on
				// and the Lagrange top is selected.
				if (eps2CheckBox.getState() && lagrangeTopEditing.getState()) updateStopTime();
				System.out.println("motion step width set to " + braneroVR.getSettings().getEpsilon());
				// Any eps change leaves continuous mode and shows the comparison top again.
				// Continuous mode sets eps itself and then checks the box again.
				continuous.setState(false);
				braneroVR.getBranero2().setVisible(true);
				braneroVR.getVecAngVel2().setVisible(true);
				braneroVR.getVectorOfKineticMomentum2().setVisible(true);
				// The yellow (numerical) entries in eps2Tab are shown again along with the
				// comparison top.
				eps2Tab.yellowLabel.setEnabled(true);
				eps2Tab.yellow2Label.setEnabled(true);
				eps2Tab.yeE.setEnabled(true);
				eps2Tab.yema.setEnabled(true);
				eps2Tab.yemp.setEnabled(true);
			}
		});
		// The spinner shares epsilonModel, so typing here runs the listener above.
		epsilonSpinner = new JSpinner(epsilonModel);
		epsilonSpinner.setFont(new Font("Arial", Font.BOLD, 12));
		// Epsilon2 denotes the second step width in time units.
		epsilon2Model = new SpinnerNumberModel(braneroVR.getSettings().getEpsilon2(), .01d, 10.0d, .01d);
		// Applies a new second step width to the second timer in the same way as the first,
		// rounded to hundredths.
		epsilon2Model.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				if (braneroVR.getTimer().isRunning()) braneroVR.getTimer().stop();
				if (braneroVR.getTimer2().isRunning()) braneroVR.getTimer2().stop();
				braneroVR.getSettings().setEpsilon2(Math.round(100d * epsilon2Model.getNumber().doubleValue()) / 100d);
				// Example: epsilon 2 of 0.25 with slider 10 gives a delay of 250 ms.
				braneroVR.getTimer2().setDelay((int) (1000d * braneroVR.getSettings().getEpsilon2() *10d / (speedSlider.getModel().getValue())));
				braneroVR.getTabbedPane().getEps2Tab().updateEps();
				// Called unconditionally, but updateStopTime changes the stop time only when it is
				// nonzero and not already a common multiple.
				updateStopTime();
				System.out.println("motion step width 2 set to " + braneroVR.getSettings().getEpsilon2());
			}
		});
		
		epsilon2Spinner = new JSpinner(epsilon2Model);
		// Usable only while epsilon 2 is enabled in the settings; the epsilon 2 checkbox toggles
		// it afterwards.
		epsilon2Spinner.setEnabled(braneroVR.getSettings().isEpsilon2Enabled());
		epsilon2Spinner.setFont(new Font("Arial", Font.BOLD, 12));
		
		Container epsilonContainer = new Container();
		epsilonContainer.setLayout(new GridLayout(0, 3, 2, 2));
		l = new JLabel("epsilon");
		epsilonContainer.add(l);
		epsilonContainer.add(epsilonSpinner);
		
		// Continuous mode runs with the finest step width 0.01 and hides the comparison top
		// branero2 with its vectors.
		continuous = new Checkbox("continuous");
		continuous.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Setting eps to 0.01 fires the epsilon listener, which unchecks this box and
				// shows branero2 again whenever the value actually changes; the box is re-checked
				// and the comparison top hidden after that call.
				if (continuous.getState()){
					// short integration step
					epsilonModel.setValue(0.01d);
					continuous.setState(true);
					
					// don't see the Vergleichswerte-Top.
					braneroVR.getBranero2().setVisible(false);
					braneroVR.getVecAngVel2().setVisible(false);
					braneroVR.getVectorOfKineticMomentum2().setVisible(false);
					
					// Distance 0 places both tops at the origin of x, since the distance listener
					// translates them by 0 and -0.
					braneroDistanceSlider.setValue(0);
					
					eps2Tab.yellowLabel.setEnabled(false);
					eps2Tab.yellow2Label.setEnabled(false);
					eps2Tab.yeE.setEnabled(false);
					eps2Tab.yema.setEnabled(false);
					eps2Tab.yemp.setEnabled(false);
				} else {
					braneroVR.getBranero2().setVisible(true);
					braneroVR.getVecAngVel2().setVisible(true);
					braneroVR.getVectorOfKineticMomentum2().setVisible(true);
					// Slider 50 restores a distance of 5: branero2 at x = 5, the other rest frame
					// at x = -2.5.
					braneroDistanceSlider.setValue(50);
					
					eps2Tab.yellowLabel.setEnabled(true);
					eps2Tab.yellow2Label.setEnabled(true);
					eps2Tab.yeE.setEnabled(true);
					eps2Tab.yema.setEnabled(true);
					eps2Tab.yemp.setEnabled(true);
				}  
			}
		});

		epsilonContainer.add(continuous);
		generalTab.add(epsilonContainer);
		
		Container epsilon2Container = new Container();
		epsilon2Container.setLayout(new GridLayout(0, 3, 2, 2));
		// Starts in the state stored in the settings; toggling it turns the two-step-width
		// comparison on or off.
		eps2CheckBox = new Checkbox("epsilon 2", braneroVR.getSettings().isEpsilon2Enabled());
		eps2CheckBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				// Timers stop before the settings and tops change.
				if (braneroVR.getTimer().isRunning()) braneroVR.getTimer().stop();
				if (braneroVR.getTimer2().isRunning()) braneroVR.getTimer2().stop();
				
				epsilon2Spinner.setEnabled(eps2CheckBox.getState());
				braneroVR.getSettings().setEpsilon2Enabled(eps2CheckBox.getState());
				braneroVR.getBraneroTransparent().setVisible(eps2CheckBox.getState());
				braneroVR.getBranero2Transparent().setVisible(eps2CheckBox.getState());
				transparentLabel.setEnabled(eps2CheckBox.getState());
				// With epsilon 2 on, the first step width is not user-editable; it is set to 0.01
				// just below.
				epsilonSpinner.setEnabled(!(eps2CheckBox.getState()));
				
				if (eps2CheckBox.getState()){
					// In continuous mode eps is already 0.01, so it is left alone to avoid the
					// epsilon listener clearing continuous mode.
					if (!continuous.getState()) epsilonModel.setValue(0.01d);
					updateStopTime();
					
					// The tabs are appended at the end; re-adding an existing tab moves it.
					add("Eps2Tab", eps2Tab);
					add("Diagrams", diagramTab);
					// Step is disabled while two timers drive the comparison.
					stepButton.setEnabled(false);
					
					braneroVR.getVectorOfKineticMomentumTransparent().setVisible(true);
					braneroVR.getVectorOfKineticMomentum2Transparent().setVisible(true);
					braneroVR.getVecAngVelTransparent().setVisible(true);
					braneroVR.getVecAngVel2Transparent().setVisible(true);
					
					// Branero2 and the transparent tops take the current pose and angular momentum
					// of branero, so the eps and eps2 runs start from the same state. Each gets its
					// own copy.
					Transformation tr = braneroVR.getBraneroComponent().getTransformation();
					// tr stays owned by branero; each other top and its setting get a copy built
					// from tr's matrix.
					Transformation tr2 = new Transformation(tr.getMatrix());
					braneroVR.getBranero2Component().setTransformation(tr2);
					braneroVR.getSettings().setBranero2Transformation(tr2);
					
					tr2 = new Transformation(tr.getMatrix());
					braneroVR.getBranero2TransparentComponent().setTransformation(tr2);
					braneroVR.getSettings().setBranero2TransparentTransformation(tr2);
					
					tr2 = new Transformation(tr.getMatrix());
					braneroVR.getBraneroTransparentComponent().setTransformation(tr2);
					braneroVR.getSettings().setBraneroTransparentTransformation(tr2);					
					
					// branero's own momentum array is only read; three fresh copies go to
					// branero2, the transparent comparison vector and the transparent branero
					// vector.
					double[] coords = braneroVR.getVectorOfKineticMomentum().getCoordinates();
					double[] coords2 = new double[3];
					coords2[0] = coords[0];
					coords2[1] = coords[1];
					coords2[2] = coords[2];
					braneroVR.getVectorOfKineticMomentum2().update(coords2);
					braneroVR.getSettings().setVectorOfKineticMomentumCopyCoordinates(coords2);

					coords2 = new double[3];
					coords2[0] = coords[0];
					coords2[1] = coords[1];
					coords2[2] = coords[2];
					braneroVR.getVectorOfKineticMomentum2Transparent().update(coords2);
					braneroVR.getSettings().setVectorOfKineticMomentum2TransparentCoordinates(coords2);
					
					coords2 = new double[3];
					coords2[0] = coords[0];
					coords2[1] = coords[1];
					coords2[2] = coords[2];
					braneroVR.getVectorOfKineticMomentumTransparent().update(coords2);
					braneroVR.getSettings().setVectorOfKineticMomentumTransparentCoordinates(coords2);
			
					// Angular velocity vectors are refreshed after the new momentum is in place.
					braneroVR.getVecAngVel2().update();
					braneroVR.getVecAngVel2Transparent().update();
					braneroVR.getVecAngVelTransparent().update();
				}
				else {
					// Switching epsilon 2 off takes down its tabs and hides the transparent tops'
					// vectors; the transparent tops themselves were hidden above.
					remove(eps2Tab);
					remove(diagramTab);
					stepButton.setEnabled(true);
					
					braneroVR.getVectorOfKineticMomentumTransparent().setVisible(false);
									
					braneroVR.getVectorOfKineticMomentum2Transparent().setVisible(false);
					
					braneroVR.getVecAngVelTransparent().setVisible(false);
					
					braneroVR.getVecAngVel2Transparent().setVisible(false);
				}
			}
		});
		// In free mode epsilon 2 cannot be switched on; the mode listeners enable and disable this
		// box later.
		eps2CheckBox.setEnabled(!braneroVR.getSettings().isFreeEditable());
		epsilon2Container.add(eps2CheckBox);

		epsilon2Container.add(epsilon2Spinner);

		// Dimmed unless epsilon 2 is on, pointing the user to the tab with the comparison values.
		transparentLabel = new JLabel(" see Eps2Tab");
		transparentLabel.setEnabled(braneroVR.getSettings().isEpsilon2Enabled());
		epsilon2Container.add(transparentLabel);
		generalTab.add(epsilon2Container);
		
		l = new JLabel("0.01                           set gravity                            10");
		generalTab.add(l);
		
		gravitySlider = new JSlider();
		// With extent 1 the value runs from 1 to 999, so gravity ranges from 0.01 to 9.99, e.g.
		// value 981 gives 9.81.
		gravitySlider.getModel().setRangeProperties((int) (100d * braneroVR.getSettings().getGravity()), 1, 1, 1000, true);
		gravitySlider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				if (braneroVR.getTimer().isRunning()) braneroVR.getTimer().stop();
				if (braneroVR.getTimer2().isRunning()) braneroVR.getTimer2().stop();
				
				// Gravity is the third component of a vector along z; the value is stored as
				// slider / 100.
				double value = gravitySlider.getModel().getValue();
				System.out.print("gravity vector = [0, 0, ");
				System.out.println(gravitySlider.getModel().getValue() / 100d + "]");
				braneroVR.getSettings().setGravity(value / 100d);
				
				// Clicking reset restarts every top from branero2's state, so no run mixes two
				// gravities.
				braneroVR.getTabbedPane().getResetTime().doClick();
			}
		});
		generalTab.add(gravitySlider);
		
		powerOfImpulseToolSlider = new JSlider();
		// percent of the symmetry axis of the branero that'll be added to angular momentum
		powerOfImpulseToolSlider.getModel().setRangeProperties((int) (100d * braneroVR.getSettings().getPowerOfImpulseTool()), 1, 1, 1000, true);
		// Only stores the new power; it does not stop the timers.
		powerOfImpulseToolSlider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				double value = powerOfImpulseToolSlider.getModel().getValue();
				System.out.println("impulse tool adds " + value / 100d + " times symmetrie axis to angular momentum");
				braneroVR.getSettings().setPowerOfImpulseTool(value / 100d);
			}
		});
		
		
		braneroDistanceLabel = new JLabel("0                      set branero distance                       10");
		
		// Range 0..99 in tenths, so the distance is 0 to 9.9.
		braneroDistanceSlider = new JSlider();
		// contains only integers.
		braneroDistanceSlider.getModel().setRangeProperties((int) (10d * braneroVR.getSettings().getBraneroDistance()), 1, 0, 100, true);
		// Example: slider 50 gives a distance of 5; branero2's rest frame moves to x = 5 and
		// branero's rest frame to x = -2.5, keeping them 7.5 apart in x.
		braneroDistanceSlider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				double value = braneroDistanceSlider.getModel().getValue();
				braneroVR.getSettings().setBraneroDistance(value / 10d);
				
				MatrixBuilder.euclidean().translate(value / 10d, 0D, 0D).assignTo(braneroVR.getBranero2RestFrameComponent());
				MatrixBuilder.euclidean().translate(-value / 20d, 0D ,0D).assignTo(braneroVR.getRestFrameComponent());  
				
				System.out.println("distance = " + value / 10d);
			}
		});
		
		// here the tab continues for the case of an arbitrary branero:
		// buttons to fix Kowalewski- or Goryachev-Chaplygin case.
		kowalewskiContainer = new Container();
		// Two columns: preset checkbox and its integral display.
		kowalewskiContainer.setLayout(new GridLayout(0,2,2,2));
		
		kowalewski = new Checkbox("Kowalewski", false);
		// Kowalewski preset: reshapes branero2 so its moments of inertia have the ratio 1:2:2,
		// resets traces and eps2Tab, clears the other preset and shows the rod tab.
		kowalewski.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (braneroVR.getTimer().isRunning()) braneroVR.getTimer().stop();
				if (braneroVR.getTimer2().isRunning()) braneroVR.getTimer2().stop();
				if (kowalewski.getState()){
					kowalewskiIntegral.setEnabled(true);
					
					// The settings' coordinate array is overwritten in place and then passed to
					// both branero2 and the settings.
					double[] coords = braneroVR.getSettings().getCoordinates();
					// Example: coords[1] = 1 gives [1.732, 1, 1].
					coords[2] = coords[1]; coords[0] = Math.sqrt(3d) * coords[1]; 
					braneroVR.getBranero2().setCoordinates(coords);
					braneroVR.getSettings().setCoordinates(coords);
					
					braneroVR.getElasticRod().reset();
					braneroVR.getApexTrace().reset();
					
					braneroVR.getTabbedPane().getEps2Tab().reset();
					
					// Kowalewski case branero has coords[0] = sqrt(3) * coords[1] and coords[2] = coords[1]
					double mass = 4d * Math.pow(coords[2], 3d) * Math.sqrt(3d) / 3d;
					
					// Each moment is mass times the sum of squares of the other two half-axes. For
					// [1.732, 1, 1] the mass is 2.309 and the moments are [4.619, 9.238, 9.238],
					// i.e. 1:2:2.
					System.out.println("Kowalewski case, moments of inertia:\n[" 
							+ mass * (coords[1] * coords[1] + coords[2] * coords[2]) + ", " 
							+ mass * (coords[0] * coords[0] + coords[2] * coords[2])  + ", "
							+ mass * (coords[0] * coords[0] + coords[1] * coords[1]) + "]");
					
					// The same three moments are stored as branero2's moments of inertia.
					braneroVR.getSettings().setBranero2MOI(new double[] 
					{mass * (coords[1] * coords[1] + coords[2] * coords[2]),
							mass * (coords[0] * coords[0] + coords[2] * coords[2]),
							mass * (coords[0] * coords[0] + coords[1] * coords[1])});
					
					// Only branero2's angular velocity is refreshed; the momentum vectors keep
					// their values.
					braneroVR.getVecAngVel2().update();
							
					// The apex trace is hidden and its rod-tab checkbox unticked, so the two stay
					// in agreement.
					braneroVR.getApexTrace().setVisible(false);
					braneroVR.getTabbedPane().getShowHideApex().getModel().setSelected(false);
					
					// The two presets exclude each other; clearing the other box here also blanks
					// its integral display.
					if (goryachevChaplygin.getState()){
						goryachevChaplygin.setState(false);
						goryachevChaplyginIntegral.setText("-");
						goryachevChaplyginIntegral.setEnabled(false);
					}
				
					// The rod tab is appended, or moved to the end if present, and the elastic rod
					// is shown with its checkbox ticked.
					addRodTab();
					braneroVR.getElasticRod().setVisible(true);
					showHideElasticRod.getModel().setSelected(true);
				} else {
					// Unchecking leaves the shape as it is and only blanks the integral display.
					kowalewskiIntegral.setText("-");
					kowalewskiIntegral.setEnabled(false);
				}
			}
		});
		kowalewskiContainer.add(kowalewski);
		kowalewskiIntegral = new JTextArea("-");
		kowalewskiIntegral.setEnabled(false);
		kowalewskiContainer.add(kowalewskiIntegral);
		
		goryachevChaplyginContainer = new Container();
		goryachevChaplyginContainer.setLayout(new GridLayout(0,2,2,2));
		
		goryachevChaplygin = new Checkbox("Goryachev-Chaplygin", false);
		// Goryachev-Chaplygin preset: reshapes branero2 to moments in the ratio 1:4:4, zeroes the
		// third momentum component, and copies that momentum into every top.
		goryachevChaplygin.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (braneroVR.getTimer().isRunning()) braneroVR.getTimer().stop();
				if (braneroVR.getTimer2().isRunning()) braneroVR.getTimer2().stop();
				if (goryachevChaplygin.getState()){
					goryachevChaplyginIntegral.setEnabled(true);
					
					double[] coords = braneroVR.getSettings().getCoordinates();
					// Example: coords[1] = 1 gives [2.646, 1, 1].
					coords[2] = coords[1]; coords[0] = Math.sqrt(7d) * coords[1]; 
					braneroVR.getBranero2().setCoordinates(coords);
					braneroVR.getSettings().setCoordinates(coords);
					
					// Example: for [2.646, 1, 1] the mass is 3.528 and the moments are [7.055,
					// 28.22, 28.22], i.e. 1:4:4.
					double mass = 4d * Math.sqrt(7d) * Math.pow(coords[2], 3d) / 3d;
					
					System.out.println("Goryachev-Chaplygin case, moments of inertia:\n[" 
							+ mass * (coords[1] * coords[1] + coords[2] * coords[2]) + ", " 
							+ mass * (coords[0] * coords[0] + coords[2] * coords[2])  + ", "
							+ mass * (coords[0] * coords[0] + coords[1] * coords[1]) + "]\n"
							+ "<m,p> = 0");
					
					braneroVR.getSettings().setBranero2MOI(new double[] 
					{mass * (coords[1] * coords[1] + coords[2] * coords[2]),
							mass * (coords[0] * coords[0] + coords[2] * coords[2]),
							mass * (coords[0] * coords[0] + coords[1] * coords[1])});
					
					// initial angular momentum gets a vanishing third coordinate.
					coords = braneroVR.getVectorOfKineticMomentum2().getCoordinates();
					// The array returned for branero2's momentum is modified and then handed back
					// to the vector and the settings.
					coords[2] = 0;
					braneroVR.getVectorOfKineticMomentum2().update(coords);
					braneroVR.getSettings().setVectorOfKineticMomentumCopyCoordinates(coords);
					
					// Each other momentum vector gets its own fresh copy of branero2's momentum,
					// as in reset.
					coords = new double[3];
					coords[0] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[0];
					coords[1] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[1];				
					coords[2] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[2];
					braneroVR.getVectorOfKineticMomentum().update(coords);
					braneroVR.getSettings().setVectorOfKineticMomentumCoordinates(coords);
					
					coords = new double[3];
					coords[0] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[0];
					coords[1] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[1];				
					coords[2] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[2];
					braneroVR.getVectorOfKineticMomentumTransparent().update(coords);
					braneroVR.getSettings().setVectorOfKineticMomentumTransparentCoordinates(coords);
					
					coords = new double[3];
					coords[0] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[0];
					coords[1] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[1];				
					coords[2] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[2];
					braneroVR.getVectorOfKineticMomentum2Transparent().update(coords);
					braneroVR.getSettings().setVectorOfKineticMomentum2TransparentCoordinates(coords);
					// All four angular velocity vectors are recomputed from the new momentum.
					braneroVR.getVecAngVel().update();
					braneroVR.getVecAngVelTransparent().update();
					braneroVR.getVecAngVel2Transparent().update();
					braneroVR.getVecAngVel2().update();
					
					// Traces and eps2Tab restart from the new shape and momentum.
					braneroVR.getElasticRod().reset();
					braneroVR.getApexTrace().reset();
					braneroVR.getTabbedPane().getEps2Tab().reset();
					braneroVR.getApexTrace().setVisible(false);
					braneroVR.getTabbedPane().getShowHideApex().getModel().setSelected(false);
					
					// Clears the Kowalewski preset, mirroring the Kowalewski listener.
					if (kowalewski.getState()){
						kowalewski.setState(false);
						kowalewskiIntegral.setText("-");
						kowalewskiIntegral.setEnabled(false);
					}
				
					// Same rod-tab and elastic rod handling as the Kowalewski preset.
					addRodTab();
					braneroVR.getElasticRod().setVisible(true);
					showHideElasticRod.getModel().setSelected(true);
				} else {
					// Unchecking only blanks the integral display.
					goryachevChaplyginIntegral.setText("-");
					goryachevChaplyginIntegral.setEnabled(false);
				}
			}
		});
		goryachevChaplyginContainer.add(goryachevChaplygin);
		goryachevChaplyginIntegral = new JTextArea("-");
		goryachevChaplyginIntegral.setEnabled(false);
		goryachevChaplyginContainer.add(goryachevChaplyginIntegral);	

		// The Lagrange mode offers the distance slider; the free mode offers the two presets
		// instead. hideBranero and showBranero swap them later.
		if (!(braneroVR.getSettings().isFreeEditable())){
			generalTab.add(braneroDistanceLabel);
			generalTab.add(braneroDistanceSlider);
		} else{
			generalTab.add(kowalewskiContainer);
			generalTab.add(goryachevChaplyginContainer);
		}
		
		// here follow the data for the diagrams.
		// Time(step) t in sec is x-axis, y-axis defines the error.
		redXYSeries = new XYSeries("Bobenko-Suris discretization, eps_1", false, true);
		// Once full, adding another point drops the oldest, so the chart shows a sliding window of
		// the latest 2800 points.
		redXYSeries.setMaximumItemCount(maxDiagramDataCount);
		// Every series starts at (0, 0).
		redXYSeries.add(0, 0);
		blueXYSeries = new XYSeries("Bobenko-Suris discretization, eps_2", false, true);
		// The eps_2 series keep a fifth as many points, 560.
		blueXYSeries.setMaximumItemCount(maxDiagramDataCount / 5);
		blueXYSeries.add(0, 0);
		yellowXYSeries = new XYSeries("numerical discretization, eps_1", false, true);
		yellowXYSeries.setMaximumItemCount(maxDiagramDataCount);
		yellowXYSeries.add(0, 0);
		greenXYSeries = new XYSeries("numerical discretization, eps_2", false, true);
		greenXYSeries.setMaximumItemCount(maxDiagramDataCount / 5);
		greenXYSeries.add(0, 0);
		
		// Order of the series in the collection, and so in the legend and colours: red, blue,
		// green, yellow.
		XYSeriesCollection energyErrors = new XYSeriesCollection(redXYSeries);
		energyErrors.addSeries(blueXYSeries);
		energyErrors.addSeries(greenXYSeries);
		energyErrors.addSeries(yellowXYSeries);
		
		// Arguments after the dataset: vertical orientation, legend on, tooltips and URLs off; the
		// chart has no title.
		JFreeChart energyChart = ChartFactory.createXYLineChart(null, "time t", "errors in the top energy", energyErrors, 
				PlotOrientation.VERTICAL, true, false, false);
		ChartPanel energyErrorChartPanel = new ChartPanel(energyChart);
		// A small preferred size lets the GridBag weights below decide how big the chart actually
		// grows.
		energyErrorChartPanel.setPreferredSize(new Dimension(50,50));
		
		blueTerror = new XYSeries("Bobenko-Suris error in body frame L(E_BS)", false, true);
		blueTerror.setMaximumItemCount(maxDiagramDataCount / 5);
		blueTerror.add(0, 0);
		greenTerror = new XYSeries("numerical error in body frame L(E_Ext)", false, true);
		greenTerror.setMaximumItemCount(maxDiagramDataCount / 5);
		greenTerror.add(0, 0);
		// greenTerror is added first, then blueTerror.
		XYSeriesCollection terrors = new XYSeriesCollection(greenTerror);
		terrors.addSeries(blueTerror);
		
		JFreeChart terrorChart = ChartFactory.createXYLineChart(null, "time t", "error in body frame L(E)", terrors, 
				PlotOrientation.VERTICAL, true, false, false);
		ChartPanel terrorChartPanel = new ChartPanel(terrorChart);
		terrorChartPanel.setPreferredSize(new Dimension(50,50));
		
		// Layout: red and yellow on row one, blue and green on row two, then the Start/Stop
		// button, then the two charts filling the rest.
		diagramTab = new Container();
		GridBagLayout gridBagLayout = new GridBagLayout();
		/*
		gbc initialisieren mit GridBagConstraints()
		Constraints sind die Spezifikationen des GridBagLayouts, nützlich fuer die Anordnung
		von Komponenten (Buttons, Checkboxen)
		*/
		diagramTab.setLayout(gridBagLayout);
		GridBagConstraints constraints = new GridBagConstraints();

		// Components fill their cell in both directions and share the width equally.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		
		redCheckbox = new Checkbox("red error", false);
		gridBagLayout.setConstraints(redCheckbox, constraints);
		diagramTab.add(redCheckbox);

		yellowCheckbox = new Checkbox("yellow error", false);
		// REMAINDER ends the row after this component; later components keep this constraint until
		// it is reset.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagLayout.setConstraints(yellowCheckbox, constraints);
		diagramTab.add(yellowCheckbox);
		
		blueCheckbox = new Checkbox("blue error", false);
		blueCheckbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Records the transparent branero's current pose in eps2Tab at the moment the box
				// is ticked.
				if (blueCheckbox.getState()) eps2Tab.lastUsedBraneroTransparentTransformation = braneroVR.getBraneroTransparentComponent().getTransformation();
			}
		});
		// Back to single-cell width, so blue starts the second row.
		constraints.gridwidth = 1;
		gridBagLayout.setConstraints(blueCheckbox, constraints);
		diagramTab.add(blueCheckbox);

		greenCheckbox = new Checkbox("green error", false);
		greenCheckbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Same as blue, for the transparent branero2.
				if (greenCheckbox.getState()) eps2Tab.lastUsedBranero2TransparentTransformation = braneroVR.getBranero2TransparentComponent().getTransformation();
			}
		});
		constraints.gridwidth = GridBagConstraints.REMAINDER;		
		gridBagLayout.setConstraints(greenCheckbox, constraints);
		diagramTab.add(greenCheckbox);

		// The field now refers to this second button; the general tab's button keeps its own
		// listener.
		startStopButton = new JButton("Start/Stop");
		startStopButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				startStop();
			}
		});
		gridBagLayout.setConstraints(startStopButton, constraints);
		diagramTab.add(startStopButton);

		// A large vertical weight makes the charts take almost all the extra height.
		constraints.weighty = 10;
		gridBagLayout.setConstraints(energyErrorChartPanel, constraints);
		diagramTab.add(energyErrorChartPanel);

		// The last chart takes all remaining rows.
		constraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagLayout.setConstraints(terrorChartPanel, constraints);
		diagramTab.add(terrorChartPanel);
	
		
		// The Diagrams tab is present from the start exactly when epsilon 2 starts checked.
		if (eps2CheckBox.getState()) add("Diagrams", diagramTab);
		
		saveButton = new JButton("save settings as lastsave.xml");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Failures are only printed; the UI stays as it was.
					braneroVR.saveSettings();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		});
		loadSaveTab.add(saveButton);
		
		loadLastSaveButton = new JButton("load settings from lastsave.xml");
		loadLastSaveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Reads from the relative path saves/lastsave.xml; an IOException is printed
					// and ignored.
					braneroVR.loadSettings("saves/lastsave.xml");
				} catch (IOException exc) {
					exc.printStackTrace();
				}
			}
		});
		loadSaveTab.add(loadLastSaveButton);
		
		l = new JLabel("away                    move elastic rod                     origin");
		rodTab.add(l);
		
		moveRod = new JSlider();
		// The slider is inverted: value = 1000 - rodDistance, with value 0..999.
		moveRod.getModel().setRangeProperties(1000 - (braneroVR.getSettings().getRodDistance()), 1, 0, 1000, true);
		moveRod.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				// Example: value 900 gives dist 1, moving the rod to (-1, 0, 1); value 0 gives
				// (-10, 0, 10).
				double dist = (1000 - moveRod.getModel().getValue()) / 100d;
				MatrixBuilder.euclidean().translate(-dist, 0D, dist).assignTo(braneroVR.getElasticRod());
				// Stored in hundredths, e.g. dist 1 becomes 100, matching the initial slider value
				// of 1000 - 100 = 900.
				braneroVR.getSettings().setRodDistance((int) (100d * dist));
			}
		});
		rodTab.add(moveRod);
		
		showHideElasticRod = new JCheckBox("elastic rod", true);
		showHideElasticRod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Visibility follows the checkbox on every click.
				braneroVR.getElasticRod().setVisible(showHideElasticRod.getModel().isSelected());
			}
		});
		rodTab.add(showHideElasticRod);
		
		JButton resetRodTrace = new JButton("reset elastic rod trace");
		resetRodTrace.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Clears only the elastic rod trace; the timers keep running.
				braneroVR.getElasticRod().reset();
				System.out.println("reset");
			}
		});
		rodTab.add(resetRodTrace);
		l = new JLabel(" 1                    set rod trace length                     1000");
		rodTab.add(l);
		
		final JSlider rodSlider;		
		rodSlider = new JSlider();
		// the rod trace length is ten times the slider value
		rodSlider.getModel().setRangeProperties(braneroVR.getSettings().getRodLength() / 10, 1, 1, 100, true);
		// Value 1..99; the length set is ten times that, from 10 to 990.
		rodSlider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				if (braneroVR.getTimer().isRunning()) braneroVR.getTimer().stop();
				if (braneroVR.getTimer2().isRunning()) braneroVR.getTimer2().stop();
				// Stored once in the rod and once in the settings, both as ten times the slider
				// value.
				braneroVR.getElasticRod().setLength(10 * rodSlider.getModel().getValue());
				braneroVR.getSettings().setRodLength(10 * rodSlider.getModel().getValue());
			}
		});
		
		rodTab.add(rodSlider);
		
		showHideApex = new JCheckBox("apex trace", false);
		showHideApex.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Visibility follows the checkbox; the mode switches also set this checkbox.
				braneroVR.getApexTrace().setVisible(showHideApex.getModel().isSelected());
			}
		});
		rodTab.add(showHideApex);
		
		JButton resetApexTrace = new JButton("reset apex trace");
		resetApexTrace.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Clears only the apex trace.
				braneroVR.getApexTrace().reset();
			}
		});
		rodTab.add(resetApexTrace);
		l = new JLabel(" 1                    set apex trace length                    1000");
		rodTab.add(l);

		final JSlider apexSlider;
		apexSlider = new JSlider();
		// Apex trace length runs from 2 to 999 points and is stored unscaled.
		apexSlider.getModel().setRangeProperties(braneroVR.getSettings().getApexTraceLength(), 1, 2, 1000, true);
		apexSlider.getModel().addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				if (braneroVR.getTimer().isRunning()) braneroVR.getTimer().stop();
				if (braneroVR.getTimer2().isRunning()) braneroVR.getTimer2().stop();
				braneroVR.getSettings().setApexTraceLength(apexSlider.getModel().getValue());
				braneroVR.getApexTrace().setLength(apexSlider.getModel().getValue());
			}
		});		
		rodTab.add(apexSlider);
	}
	
	/**
	 * Replaces the whole text by selecting everything and replacing the selection.
	 */
	public void setText(String newText){
		modeDescription.selectAll();
		modeDescription.replaceSelection(newText);
	}

	/**
	 * Applies loaded settings to the UI and the scene. The slider and spinner changes run their
	 * listeners against the settings braneroVR holds until setSettings below; the gravity change
	 * also clicks reset, and the epsilon change leaves continuous mode.
	 */
	public void implementSettings(BraneroSettings newSettings) {
		// Puts branero2's rest frame at the full loaded distance; the distance slider set further
		// down recomputes both rest frames.
		MatrixBuilder.euclidean().translate(newSettings.getBraneroDistance(), 0D, 0D).assignTo(braneroVR.getBranero2RestFrameComponent());
		// Slider units are hundredths, so a power of 1.5 becomes 150.
		powerOfImpulseToolSlider.getModel().setValue((int) (100 * newSettings.getPowerOfImpulseTool()));
		gravitySlider.getModel().setValue((int) (100d * newSettings.getGravity()));
		epsilonModel.setValue(newSettings.getEpsilon());
		epsilon2Model.setValue(newSettings.getEpsilon2());
		braneroVR.getBranero().setCoordinates(newSettings.getCoordinates());
		braneroVR.getBranero2().setCoordinates(newSettings.getCoordinates());
		braneroVR.getVectorOfKineticMomentum().update(newSettings.getVectorOfKineticMomentumCoordinates());
		braneroVR.getVectorOfKineticMomentum2().update(newSettings.getVectorOfKineticMomentumCopyCoordinates());
		braneroVR.getVecAngVel().update();
		braneroVR.getVecAngVel2().update();
		// Speed in tenths; the snapping listener may move it to the nearest allowed step.
		speedSlider.getModel().setValue((int) (10d * newSettings.getSpeed()));
		braneroVR.getBraneroComponent().setTransformation(newSettings.getBraneroTransformation());
		braneroVR.getBranero2Component().setTransformation(newSettings.getBranero2Transformation());
		braneroDistanceSlider.getModel().setValue((int) (10d * newSettings.getBraneroDistance()));
		
		// The ODE gets the new settings before braneroVR takes them over.
		braneroVR.getLagrangeODE().setSettings(newSettings);
		// From here on, listeners read and write newSettings.
		braneroVR.setSettings(newSettings);
		// The elastic rod trace restarts for the new state.
		braneroVR.getElasticRod().reset();
		
		// The mode checkboxes are set programmatically to match, and the distance slider is shown
		// in Lagrange mode and hidden in free mode.
		if (!(newSettings.isFreeEditable())){
			setText(lagrangeText);
			lagrangeTopEditing.setState(true);
			braneroEditing.setState(false);
			braneroVR.getBranero().setFreeEditing(false);
			braneroVR.getBranero2().setFreeEditing(false);
			braneroVR.getBranero2().setVisible(true);
			braneroVR.getVectorOfKineticMomentum2().setVisible(true);
			braneroVR.getVecAngVel().setVisible(true);
			
			braneroDistanceLabel.setVisible(true);
			braneroDistanceSlider.setVisible(true);
		}
		else {
			setText(braneroText);
			lagrangeTopEditing.setState(false);
			braneroEditing.setState(true);
			braneroVR.getBranero().setFreeEditing(true);
			braneroVR.getBranero2().setFreeEditing(true);
			braneroVR.getBranero2().setVisible(false);
			braneroVR.getVectorOfKineticMomentum2().setVisible(false);
			
			braneroDistanceLabel.setVisible(false);
			braneroDistanceSlider.setVisible(false);
			
			remove(compareTab);
		}
		
	}
	
	/**
	 * Enters free mode: stops the timers, makes every top editable, hides the Lagrange tops and
	 * their vectors, swaps the distance slider for the presets, and restarts the traces.
	 */
	public void hideBranero(){
		if (braneroVR.getTimer().isRunning()) braneroVR.getTimer().stop();
		if (braneroVR.getTimer2().isRunning()) braneroVR.getTimer2().stop();
		// branero2's rest frame moves to half the distance; branero's rest frame is not moved
		// here.
		MatrixBuilder.euclidean().translate(braneroVR.getSettings().getBraneroDistance() / 2d, 0D, 0D).assignTo(braneroVR.getBranero2RestFrameComponent());
		// All four tops become free-editable, including the transparent ones.
		braneroVR.getBranero().setFreeEditing(true);
		braneroVR.getBranero2().setFreeEditing(true);
		braneroVR.getBraneroTransparent().setFreeEditing(true);
		braneroVR.getBranero2Transparent().setFreeEditing(true);
		
		// branero2 stays visible; it is the one the user drags in free mode.
		braneroVR.getBranero().setVisible(false);
		braneroVR.getBraneroTransparent().setVisible(false);
		braneroVR.getBranero2Transparent().setVisible(false);
		
		braneroVR.getVectorOfKineticMomentum().setVisible(false);
		
		braneroVR.getVectorOfKineticMomentumTransparent().setVisible(false);
		braneroVR.getVectorOfKineticMomentum2Transparent().setVisible(false);
		
		braneroVR.getVecAngVel().setVisible(false);
		
		braneroVR.getVecAngVelTransparent().setVisible(false);
		braneroVR.getVecAngVel2Transparent().setVisible(false);
		
		
		// Goes through braneroVR's tab pane, which is this pane, to set the mode text.
		braneroVR.getTabbedPane().setText(braneroText);
		
		// because the arbitrary branero can take part in cases of Kowalewski & Goryachev-Chaplygin
		generalTab.remove(braneroDistanceLabel);
		generalTab.remove(braneroDistanceSlider);
		generalTab.add(kowalewskiContainer);
		generalTab.add(goryachevChaplyginContainer);
		
		add("compare", compareTab);
		remove(compareTab);
		
		// From now on startStop drives only the first timer.
		braneroVR.getSettings().setFreeEditable(true);

		// The apex trace restarts and follows its checkbox; the elastic rod is always shown on
		// entry with its checkbox ticked.
		braneroVR.getApexTrace().reset();
		braneroVR.getApexTrace().setVisible(showHideApex.getModel().isSelected());
		braneroVR.getElasticRod().reset();
		braneroVR.getElasticRod().setVisible(true);
		showHideElasticRod.getModel().setSelected(true);
		
		// Step is usable in free mode, since only the first timer runs.
		stepButton.setEnabled(true);
		
	}
	
	/**
	 * Enters Lagrange mode: makes the first two half-axes equal, recomputes branero2's moments,
	 * copies branero2's momentum and stored pose into every top, and restores the distance slider.
	 */
	public void showBranero(){
		if (braneroVR.getTimer().isRunning()) braneroVR.getTimer().stop();
		if (braneroVR.getTimer2().isRunning()) braneroVR.getTimer2().stop();
		// branero2's rest frame goes back to the full distance, as set by the distance slider.
		MatrixBuilder.euclidean().translate(braneroVR.getSettings().getBraneroDistance(), 0D, 0D).assignTo(braneroVR.getBranero2RestFrameComponent());
		
		// Both integral displays are blanked, since the presets do not apply to the Lagrange top.
		goryachevChaplyginIntegral.setText("-");
		goryachevChaplyginIntegral.setEnabled(false);
		kowalewskiIntegral.setText("-");
		kowalewskiIntegral.setEnabled(false);
		
		// branero2 first takes branero's current shape; it gets the Lagrange shape again below.
		braneroVR.getBranero2().setCoordinates(braneroVR.getBranero().getCoordinates());
		braneroVR.getBranero().setFreeEditing(false);
		braneroVR.getBranero2().setFreeEditing(false);
		braneroVR.getBraneroTransparent().setFreeEditing(false);
		braneroVR.getBranero2Transparent().setFreeEditing(false);
		
		// All tops and their vectors become visible; branero2's visibility is left unchanged.
		braneroVR.getBranero().setVisible(true);
		braneroVR.getBraneroTransparent().setVisible(true);
		braneroVR.getBranero2Transparent().setVisible(true);
		
		braneroVR.getVectorOfKineticMomentum().setVisible(true);
		braneroVR.getVectorOfKineticMomentumTransparent().setVisible(true);
		braneroVR.getVectorOfKineticMomentum2Transparent().setVisible(true);
		
		braneroVR.getVecAngVel().setVisible(true);
		braneroVR.getVecAngVelTransparent().setVisible(true);
		braneroVR.getVecAngVel2Transparent().setVisible(true);
		
		double vecKinMom[] = new double[3];
		
		// branero2's momentum is the source; each other top gets its own three-element copy.
		vecKinMom[0] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[0];
		vecKinMom[1] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[1];
		vecKinMom[2] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[2];
		
		braneroVR.getVectorOfKineticMomentum().update(vecKinMom);
		braneroVR.getSettings().setVectorOfKineticMomentumCoordinates(vecKinMom);
		
		vecKinMom = new double[3];
		
		vecKinMom[0] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[0];
		vecKinMom[1] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[1];
		vecKinMom[2] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[2];
		
		braneroVR.getVectorOfKineticMomentumTransparent().update(vecKinMom);
		braneroVR.getSettings().setVectorOfKineticMomentumTransparentCoordinates(vecKinMom);
		
		vecKinMom = new double[3];
		vecKinMom[0] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[0];
		vecKinMom[1] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[1];
		vecKinMom[2] = braneroVR.getVectorOfKineticMomentum2().getCoordinates()[2];
		braneroVR.getVectorOfKineticMomentum2Transparent().update(vecKinMom);
		braneroVR.getSettings().setVectorOfKineticMomentum2TransparentCoordinates(vecKinMom);
		
		// The Lagrange shape uses the first half-axis twice, making the top symmetric about the
		// third axis. Example: settings [1, 3, 2] become [1, 1, 2].
		double[] lagrangeCoordinates = new double[] {braneroVR.getSettings().getCoordinates()[0],
				braneroVR.getSettings().getCoordinates()[0], braneroVR.getSettings().getCoordinates()[2]};
		
		braneroVR.getBranero().setCoordinates(lagrangeCoordinates);
		braneroVR.getSettings().setCoordinates(lagrangeCoordinates);
		braneroVR.getBranero2().setCoordinates(lagrangeCoordinates);
		braneroVR.getBraneroTransparent().setCoordinates(lagrangeCoordinates);
		braneroVR.getBranero2Transparent().setCoordinates(lagrangeCoordinates);
		double[] branero2MOI = new double[3];
		
		// Example: for [1, 1, 2] the mass is 8 and the moments are [13.33, 13.33, 5.33], equal in
		// the first two axes as a symmetric top needs.
		double mass = 4 * lagrangeCoordinates[0] * lagrangeCoordinates[1] * lagrangeCoordinates[2];
		
		branero2MOI[0] = mass 
				* (lagrangeCoordinates[1] * lagrangeCoordinates[1] + lagrangeCoordinates[2] * lagrangeCoordinates[2]) / 3d;
		branero2MOI[1] = mass 
				* (lagrangeCoordinates[0] * lagrangeCoordinates[0] + lagrangeCoordinates[2] * lagrangeCoordinates[2]) / 3d;
		branero2MOI[2] = mass 
				* (lagrangeCoordinates[1] * lagrangeCoordinates[1] + lagrangeCoordinates[0] * lagrangeCoordinates[0]) / 3d;
		
		// These are branero2's moments of inertia in the settings.
		braneroVR.getSettings().setBranero2MOI(branero2MOI);
		
		braneroVR.getSettings().setCoordinates(lagrangeCoordinates);
		
		// All tops take branero2's stored pose.
		Transformation tr = new Transformation(braneroVR.getSettings().getBranero2Transformation().getMatrix());
		// The pose comes from the settings' stored branero2 transformation, not from the live
		// component; each top receives a fresh copy.
		braneroVR.getBraneroComponent().setTransformation(tr);
		braneroVR.getSettings().setBraneroTransformation(tr);
		
		tr = new Transformation(braneroVR.getSettings().getBranero2Transformation().getMatrix());
		braneroVR.getBraneroTransparentComponent().setTransformation(tr);
		braneroVR.getSettings().setBraneroTransparentTransformation(tr);
		
		tr = new Transformation(braneroVR.getSettings().getBranero2Transformation().getMatrix());
		braneroVR.getBranero2TransparentComponent().setTransformation(tr);
		braneroVR.getSettings().setBranero2TransparentTransformation(tr);

		
		braneroVR.getTabbedPane().setText(lagrangeText);
		// Both presets are cleared.
		kowalewski.setState(false);
		goryachevChaplygin.setState(false);
		
		// The presets leave the general tab and the distance label and slider take their place,
		// appended at the end.
		generalTab.remove(kowalewskiContainer);
		generalTab.remove(goryachevChaplyginContainer);
		
		generalTab.add(braneroDistanceLabel);
		generalTab.add(braneroDistanceSlider);
		
		// Angular velocities are refreshed after the new shape, moments and momentum are all set.
		braneroVR.getVecAngVel().update();
		braneroVR.getVecAngVel2().update();
		braneroVR.getVecAngVel2Transparent().update();
		braneroVR.getVecAngVelTransparent().update();
		
		add("compare", compareTab);
		remove(compareTab);
		
		// From now on startStop drives both timers.
		braneroVR.getSettings().setFreeEditable(false);
		
		braneroVR.getApexTrace().setVisible(false);
		braneroVR.getElasticRod().setVisible(false);
		
		// Step stays disabled while epsilon 2 runs in Lagrange mode.
		if (braneroVR.getSettings().isEpsilon2Enabled()) stepButton.setEnabled(false);
		
	}
	
	/**
	 * Toggles the run. In free mode only the first timer runs. In Lagrange mode both timers start
	 * and stop together, and any start with a nonzero time first restarts every top from
	 * branero2's pose and the stored momentum copy, clearing traces and charts.
	 */
	public void startStop(){
		// the arbitrary branero only uses the first timer
		if (braneroVR.getSettings().isFreeEditable()){
		      // Free mode starts and stops the first timer alone.
		      if(braneroVR.getTimer().isRunning()){
		        braneroVR.getTimer().stop();
		      }
			    else {
		    	  braneroVR.getTimer().start();
		      }
		    }
			    else{
			      // Running is judged by the first timer; both are stopped.
			      if(braneroVR.getTimer().isRunning()){
			        braneroVR.getTimer().stop();
			        braneroVR.getTimer2().stop();
			      }
				    else {
				    	// A time above 0.005 counts as nonzero; since the smallest step is 0.01,
				    	// this is true after any tick.
				    	if (Math.abs(timeDisplayModel.getNumber().doubleValue()) > .005) {
				    		// Arrays.copyOf gives each momentum vector its own array, copied from
				    		// the momentum stored in the settings for branero2.
				    		double[] vecAngMom = Arrays.copyOf(braneroVR.getSettings().getVectorOfKineticMomentumCopyCoordinates(), 3);
				    		braneroVR.getVectorOfKineticMomentum().update(vecAngMom);
				    		braneroVR.getSettings().setVectorOfKineticMomentumCoordinates(vecAngMom);
				    		
				    		vecAngMom = Arrays.copyOf(braneroVR.getSettings().getVectorOfKineticMomentumCopyCoordinates(), 3);
				    		braneroVR.getVectorOfKineticMomentumTransparent().update(vecAngMom);
				    		braneroVR.getSettings().setVectorOfKineticMomentumTransparentCoordinates(vecAngMom);
				    		
				    		vecAngMom = Arrays.copyOf(braneroVR.getSettings().getVectorOfKineticMomentumCopyCoordinates(), 3);
				    		braneroVR.getVectorOfKineticMomentum2Transparent().update(vecAngMom);
				    		braneroVR.getSettings().setVectorOfKineticMomentum2TransparentCoordinates(vecAngMom);
				    		
							// branero takes branero2's live pose; the transparent tops get their
							// own copies below.
							Transformation tr = new Transformation(braneroVR.getBranero2Component().getTransformation().getMatrix());
							braneroVR.getBraneroComponent().setTransformation(tr);
							// The rod's center is updated right after the branero transformation
							// changes, so the trace restarts from the reset position.
							braneroVR.getElasticRod().updateCom(braneroVR.getElasticRod().getComCoordinates());
							braneroVR.getSettings().setBraneroTransformation(tr);
							
							tr = new Transformation(braneroVR.getBranero2Component().getTransformation().getMatrix());
							braneroVR.getBraneroTransparentComponent().setTransformation(tr);
							braneroVR.getSettings().setBraneroTransparentTransformation(tr);
							
							tr = new Transformation(braneroVR.getBranero2Component().getTransformation().getMatrix());
							braneroVR.getBranero2TransparentComponent().setTransformation(tr);
							braneroVR.getSettings().setBranero2TransparentTransformation(tr);
							
				    		// Angular velocities are recomputed after momentum and poses are
				    		// restored.
				    		braneroVR.getVecAngVel().update();
				    		braneroVR.getVecAngVel2().update();
				    		braneroVR.getVecAngVelTransparent().update();
				    		braneroVR.getVecAngVel2Transparent().update();
				    		
					    	// Traces, time, eps2Tab and every chart series restart, as in the
					    	// reset button, before both timers start.
					    	braneroVR.getApexTrace().reset();
					    	braneroVR.getElasticRod().reset();
					        timeDisplayModel.setValue(0);
					        getEps2Tab().reset();
					        redXYSeries.clear();
							redXYSeries.add(0, 0);
							blueXYSeries.clear();
							blueXYSeries.add(0, 0);
							yellowXYSeries.clear();
							yellowXYSeries.add(0, 0);
							greenXYSeries.clear();
							greenXYSeries.add(0, 0);
							blueTerror.clear();
							blueTerror.add(0.0, 0.0);
							greenTerror.clear();
							greenTerror.add(0.0, 0.0);
				    	}
					    // Both timers start together, so their runs cover the same simulated time.
					    braneroVR.getTimer().start();
					    braneroVR.getTimer2().start();
			    }
		    }
	}
	
	/**
	 * Rounds the stop time up to the next common multiple of both step widths, counted in whole
	 * milliseconds, and leaves a stop time of 0 alone.
	 */
	public void updateStopTime(){
		// Step widths as whole milliseconds, e.g. 0.01 becomes 10 and 0.25 becomes 250; the
		// smallest step 0.01 keeps them at least 10.
		double intEps = Math.rint(1000d * epsilonModel.getNumber().doubleValue());
		double intEps2 = Math.rint(1000d * epsilon2Model.getNumber().doubleValue());
		// Least common multiple in ms; for 10 and 250 it is 250.
		double kgv = kgVWert((int)intEps, (int)intEps2);
		double newStopTime = kgv;
		// 1 ms genauigkeit
		while (newStopTime < 1000d * stopTimeModel.getNumber().doubleValue()) newStopTime = newStopTime + kgv;
		// Example: stop time 7.1 s is 7100 ms; multiples of 250 climb to 7250, so the stop time
		// becomes 7.25. A stop time of 0 gives 0 after rounding and is left unchanged.
		if (stopTimeModel.getNumber().doubleValue() != newStopTime / 1000d
				&& Math.rint(1000d * stopTimeModel.getNumber().doubleValue()) /1000d != 0d) {
			System.out.println("stoptime updated, so that it's a common multiple of epsilon and epsilon2");
			stopTimeModel.setValue(newStopTime / 1000d);
		} 
	}
	
	/**
	 * Greatest common divisor by Euclid's remainder loop. Example for 10 and 250: 10 % 250 = 10,
	 * then 250 % 10 = 0, so 10 is returned. b must be nonzero, or the first % throws an
	 * ArithmeticException.
	 */
	public static int ggTWert (int a, int b){
		int divisionsRest;
		do {
			divisionsRest = a % b;
			a = b;
			b = divisionsRest;
		} while (divisionsRest != 0);
		return a;
	}
	
	/**
	 * Least common multiple as a * b / gcd. With step widths up to 1000 and 10000 ms, the product
	 * stays within 10^7, well inside int range.
	 */
	public static int kgVWert (int a, int b){
		return a * b / ggTWert (a, b);
	}
	
	public void actionPerformed(ActionEvent e) {
		// All action events go to braneroVR's second handler.
		braneroVR.action2Performed(e);
	}

	public Eps2Tab getEps2Tab(){
		return eps2Tab;
	}
	
	/**
	 * Used by the gravity slider to trigger a full reset through doClick.
	 */
	public JButton getResetTime(){
		return resetTime;
	}
	
	public JSlider getMoveRod(){
		return moveRod;
	}

	public Checkbox getBraneroEditing(){
		return braneroEditing; 
	}
	
	public Checkbox getGoryachevChaplygin(){
		return goryachevChaplygin;
	}
	
	public Checkbox getKowalewski(){
		return kowalewski;
	}
	
	public JCheckBox getShowHideApex(){
		return showHideApex; 
	}
	
	public JCheckBox getShowHideElasticRod(){
		return showHideElasticRod;
	}

	/**
	 * Adding the rod tab again moves it to the end if it is already present.
	 */
	public void addRodTab(){
		add("Rod & Apex Trace", rodTab);
	}
	
	public void removeRodTab(){
		remove(rodTab);
	}

	/**
	 * The simulation advances time by setting this model's value, which fires the listener that
	 * updates eps2Tab.
	 */
	public SpinnerNumberModel getTimeDisplayModel(){
		return timeDisplayModel;
	}
	
	/**
	 * Reading this model gives the stop time in time units; 0 means no stop.
	 */
	public SpinnerNumberModel getStopTimeModel(){
		return stopTimeModel;
	}
	
}
