import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

/** java -cp JETIFIER_CLASSPATH Jetify.java AAR...: rewrites each AAR from the support library to AndroidX, in place. */
public class Jetify {
  public static void main(String[] args) {
    Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null);
    for (String a : args) {
      File in = new File(a), out = new File(a + ".jetified");
      p.transform2(Collections.singleton(new FileMapping(in, out)), true, false);
      if (!out.renameTo(in)) throw new IllegalStateException("cannot replace " + in);
      System.out.println("jetified " + in.getName());
    }
  }
}
