/*
 * Holds every simulation and view parameter as a JavaBean and loads it back from XMLEncoder
 * output. The physics reads coordinates, branero2MOI and gravity on every ODE step, the timer
 * tools read epsilon2 and its flags, and the rotation tool writes the transformations. Getters and
 * setters store and return references as they are, so callers share the arrays and Transformation
 * objects. Loading first checks the XML against fixed lists of tags, attributes, classes and bean
 * property names, and only then hands it to XMLDecoder.
 */
package branero;

import de.jreality.scene.Transformation;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BraneroSettings {
	
	private double braneroDistance;
	private int delay;
	private double powerOfImpulseTool;
	/**
	 * Used by the ODE as the z component of the gravity vector.
	 */
	private double gravity;
	private double gravity2;
	private double epsilon;
	/**
	 * The timer tools use 100·epsilon2, rounded, as a count of timer steps; for example, 0.05
	 * gives 5.
	 */
	private double epsilon2;
	private double speed;
	/**
	 * Three values read by the ODE as c0, c1 and c2; the body mass is 4·c0·c1·c2.
	 */
	private double[] coordinates;
	private double[] vectorOfKineticMomentumCoordinates;
	private double[] vectorOfKineticMomentumCopyCoordinates;
	private double[] vectorOfKineticMomentumTransparentCoordinates;
	private double[] vectorOfKineticMomentum2TransparentCoordinates;
	/**
	 * Moments of inertia in the order n, b, t, read by the ODE as in, ib and it.
	 */
	private double[] branero2MOI;
	private Transformation braneroTransformation;
	private Transformation branero2Transformation;
	private Transformation postBranero2Transformation;
	private Transformation postBraneroTransformation;
	private Transformation braneroTransparentTransformation;
	private Transformation branero2TransparentTransformation;
	/**
	 * When true, BraneroTimerTool ignores the epsilon2 count and fires on every elapsed delay.
	 */
	private boolean freeEditable;
	private boolean epsilon2Enabled;
	private double stopTime;
	private int rodLength, rodDistance, apexTraceLength;

	public boolean isFreeEditable() {
		return freeEditable;
	}

	public void setFreeEditable(boolean freeEditable) {
		this.freeEditable = freeEditable;
	}
	

	public double[] getVectorOfKineticMomentumCoordinates() {
		return vectorOfKineticMomentumCoordinates;
	}

	public void setVectorOfKineticMomentumCoordinates(
			double[] vectorOfAngularMomentumCoordinates) {
		vectorOfKineticMomentumCoordinates = vectorOfAngularMomentumCoordinates;

	}

	
	public double getBraneroDistance() {
		return braneroDistance;
	}

	public void setBraneroDistance(double distance) {
		this.braneroDistance = distance;
	}

	public double[] getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(double[] coordinates) {
		this.coordinates = coordinates;
	}

	public Transformation getBranero2Transformation() {
		return branero2Transformation;
	}

	public void setBranero2Transformation(Transformation branero2Transformation) {
		this.branero2Transformation = branero2Transformation;
	}

	public Transformation getBraneroTransformation() {
		return braneroTransformation;
	}

	public void setBraneroTransformation(Transformation braneroTransformation) {
		this.braneroTransformation = braneroTransformation;
	}
	
	public double getPowerOfImpulseTool() {
		return powerOfImpulseTool;
	}

	public void setPowerOfImpulseTool(double powerOfImpulseTool) {
		this.powerOfImpulseTool = powerOfImpulseTool;
	}

	public double getGravity() {
		return gravity;
	}

	public void setGravity(double gravity) {
		this.gravity = gravity;
	}

	public double getEpsilon() {
		return epsilon;
	}

	public void setEpsilon(double epsilon) {
		this.epsilon = epsilon;
	}

	public Transformation getPostBranero2Transformation() {
		return postBranero2Transformation;
	}

	public void setPostBranero2Transformation(Transformation postBranero2Transformation) {
		this.postBranero2Transformation = postBranero2Transformation;
	}

	public Transformation getPostBraneroTransformation() {
		return postBraneroTransformation;
	}

	public void setPostBraneroTransformation(Transformation postBraneroTransformation) {
		this.postBraneroTransformation = postBraneroTransformation;
	}
	
	/**
	 * The XMLEncoder tags allowed by check. Of these, "java" is allowed only as the root element.
	 */
	private static final List<String> ELEMENTS = List.of("java", "object", "void", "array", "double", "int", "boolean", "null");
	/**
	 * No "method" attribute is listed, so decoded elements can act only through property, index or
	 * class constructors.
	 */
	private static final List<String> ATTRIBUTES = List.of("version", "class", "id", "idref", "property", "index", "length");
	/**
	 * Values an element's class attribute may name; any other class makes check reject the file.
	 */
	private static final List<String> CLASSES = List.of("java.beans.XMLDecoder", "branero.BraneroSettings", "de.jreality.scene.Transformation", "double");

	/**
	 * Reads the whole stream into memory and closes it, because the bytes are parsed twice, once
	 * for the check and once for decoding. A file that fails the check throws IOException before
	 * any object is created. The first decoded object is cast to BraneroSettings.
	 */
	public static BraneroSettings read(InputStream is) throws IOException {
		byte[] xml = is.readAllBytes();
		is.close();
		check(xml);
		XMLDecoder dec = new XMLDecoder(new ByteArrayInputStream(xml));
		BraneroSettings settings = (BraneroSettings) dec.readObject();
		dec.close();
		return settings;
	}

	/**
	 * Lets through only what XMLEncoder writes for the settings: their own and Transformation's
	 * properties, double arrays and plain values, so that the decoder builds and calls nothing else.
	 */
	private static void check(byte[] xml) throws IOException {
		try {
			// Collects the bean property names of both classes, stopping at Object so that
			// getClass's "class" is not counted as a property.
			Set<String> properties = new HashSet<String>();
			for (Class<?> c : new Class<?>[] { BraneroSettings.class, Transformation.class })
				for (PropertyDescriptor d : Introspector.getBeanInfo(c, Object.class).getPropertyDescriptors())
					properties.add(d.getName());
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Rejects any DOCTYPE, so the check parse expands no entities and loads no external
			// DTD.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// "*" returns every element in document order, so index 0 is the root.
			NodeList all = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++) {
				Element e = (Element) all.item(i);
				NamedNodeMap attributes = e.getAttributes();
				// The tag must be listed, and "java" must appear exactly at index 0. A root
				// <object> gives false == true and is rejected. A nested <java> at index 3 gives
				// false == true and is also rejected.
				boolean allowed = ELEMENTS.contains(e.getTagName()) && (i == 0) == e.getTagName().equals("java");
				for (int j = 0; j < attributes.getLength(); j++)
					allowed &= ATTRIBUTES.contains(attributes.item(j).getNodeName());
				// A class attribute must name a listed class, and a property attribute must name a
				// known bean property of the settings or Transformation.
				if (!allowed || e.hasAttribute("class") && !CLASSES.contains(e.getAttribute("class"))
						|| e.hasAttribute("property") && !properties.contains(e.getAttribute("property")))
					throw new IOException("not a settings file: <" + e.getTagName() + "> at element " + i);
			}
		} catch (IntrospectionException | ParserConfigurationException | SAXException e) {
			// Folds parser and introspection failures into IOException, so callers of read handle
			// a single exception type.
			throw new IOException(e);
		}
	}

	public double[] getVectorOfKineticMomentumCopyCoordinates() {
		return vectorOfKineticMomentumCopyCoordinates;
	}

	public void setVectorOfKineticMomentumCopyCoordinates(
			double[] vectorOfAngularMomentumCopyCoordinates) {
		this.vectorOfKineticMomentumCopyCoordinates = vectorOfAngularMomentumCopyCoordinates;
	}

	public double getGravity2() {
		return gravity2;
	}

	public void setGravity2(double gravity2) {
		this.gravity2 = gravity2;
	}

	public double getEpsilon2() {
		return epsilon2;
	}

	public void setEpsilon2(double epsilon2) {
		this.epsilon2 = epsilon2;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getApexTraceLength() {
		return apexTraceLength;
	}

	public void setApexTraceLength(int apexTraceLength) {
		this.apexTraceLength = apexTraceLength;
	}

	public int getRodLength() {
		return rodLength;
	}

	public void setRodLength(int rodLength) {
		this.rodLength = rodLength;
	}

	public int getRodDistance() {
		return rodDistance;
	}

	public void setRodDistance(int rodDistance) {
		this.rodDistance = rodDistance;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public boolean isEpsilon2Enabled() {
		return epsilon2Enabled;
	}

	public void setEpsilon2Enabled(boolean epsilon2Enabled) {
		this.epsilon2Enabled = epsilon2Enabled;
	}

	public Transformation getBranero2TransparentTransformation() {
		return branero2TransparentTransformation;
	}

	public void setBranero2TransparentTransformation(
			Transformation branero2TransparentTransformation) {
		this.branero2TransparentTransformation = branero2TransparentTransformation;
	}

	public Transformation getBraneroTransparentTransformation() {
		return braneroTransparentTransformation;
	}

	public void setBraneroTransparentTransformation(
			Transformation braneroTransparentTransformation) {
		this.braneroTransparentTransformation = braneroTransparentTransformation;
	}

	public double[] getVectorOfKineticMomentum2TransparentCoordinates() {
		return vectorOfKineticMomentum2TransparentCoordinates;
	}

	public void setVectorOfKineticMomentum2TransparentCoordinates(
			double[] vectorOfKineticMomentum2TransparentCoordinates) {
		this.vectorOfKineticMomentum2TransparentCoordinates = vectorOfKineticMomentum2TransparentCoordinates;
	}

	public double[] getVectorOfKineticMomentumTransparentCoordinates() {
		return vectorOfKineticMomentumTransparentCoordinates;
	}

	public void setVectorOfKineticMomentumTransparentCoordinates(
			double[] vectorOfKineticMomentumTransparentCoordinates) {
		this.vectorOfKineticMomentumTransparentCoordinates = vectorOfKineticMomentumTransparentCoordinates;
	}
	public void setBranero2MOI(double[] branero2MOI) {
		this.branero2MOI = branero2MOI;
	}
	public double[] getBranero2MOI() {
		return branero2MOI;
	}

	public double getStopTime() {
		return stopTime;
	}

	public void setStopTime(double stopTime) {
		this.stopTime = stopTime;
	}


		
}
