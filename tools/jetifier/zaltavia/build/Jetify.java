package zaltavia.build;

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

/**
 * Build-time step: rewrites the android.support references in the unpacked AARs' classes.jar to AndroidX, as the
 * Android build's jetifier does for served libraries still built against the support library (SmartRefreshLayout,
 * ARouter). Jars without such references are left as they are.
 */
public final class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        File[] aars = new File(args[0]).listFiles();
        if (aars == null) return;
        for (File aar : aars) {
            File jar = new File(aar, "classes.jar");
            if (!jar.isFile()) continue;
            File out = new File(aar, "classes-jetified.jar");
            processor.transform2(Collections.singleton(new FileMapping(jar, out)), true, false);
            if (out.isFile() && jar.delete()) out.renameTo(jar);
        }
    }
}
