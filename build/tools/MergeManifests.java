import java.io.File;
import java.util.Arrays;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * java MergeManifests.java APP_MANIFEST AAR_RES_DIR OUT: the app's manifest with the uses-permissions and application
 * entries of every AAR_RES_DIR/aar/AndroidManifest.xml merged in, as the Android build's manifest merger does:
 * ${applicationId} becomes the app's package, tools: attributes go, and an entry already declared (same tag and
 * android:name) stays and only gains the library's inner entries it lacks (the startup provider's initializers).
 */
public class MergeManifests {
  static final String ANDROID = "http://schemas.android.com/apk/res/android", TOOLS = "http://schemas.android.com/tools";

  public static void main(String[] args) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Element root = factory.newDocumentBuilder().parse(new File(args[0])).getDocumentElement();
    Element application = child(root, "application", null);
    String pkg = root.getAttribute("package");
    File[] aars = new File(args[1]).listFiles();
    Arrays.sort(aars);
    for (File aar : aars) {
      File manifest = new File(aar, "AndroidManifest.xml");
      if (!manifest.isFile()) continue;
      Element library = factory.newDocumentBuilder().parse(manifest).getDocumentElement();
      merge(root, library, "uses-permission", pkg, application);
      Element libraryApplication = child(library, "application", null);
      if (libraryApplication != null) merge(application, libraryApplication, null, pkg, null);
    }
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(root.getOwnerDocument()), new StreamResult(new File(args[2])));
  }

  /** Adds to into, before before, each element of from (of tag only, if given) that into lacks; merges those it has. */
  static void merge(Element into, Element from, String only, String pkg, Node before) {
    for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element e) || only != null && !only.equals(e.getTagName())) continue;
      Element declared = child(into, e.getTagName(), e.getAttributeNS(ANDROID, "name"));
      if (declared != null) merge(declared, e, null, pkg, null);
      else into.insertBefore(adopt((Element) into.getOwnerDocument().importNode(e, true), pkg), before);
    }
  }

  /** The entry and all inside it with ${applicationId} replaced by the app's package and without tools: attributes. */
  static Element adopt(Element e, String pkg) {
    NamedNodeMap attributes = e.getAttributes();
    for (int i = attributes.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attributes.item(i);
      if (TOOLS.equals(a.getNamespaceURI())) e.removeAttributeNode(a);
      else a.setValue(a.getValue().replace("${applicationId}", pkg));
    }
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) adopt(c, pkg);
    return e;
  }

  /** The first element of parent with the tag and (if given) the android:name. */
  static Element child(Element parent, String tag, String name) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element e && e.getTagName().equals(tag) && (name == null || name.equals(e.getAttributeNS(ANDROID, "name")))) return e;
    }
    return null;
  }
}
