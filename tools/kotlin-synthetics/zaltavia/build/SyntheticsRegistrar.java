/*
 * Registers kotlin-android-extensions' compiler features from the compiler configuration by
 * calling the library registrar's companion helpers directly, one call per enabled feature.
 */
package zaltavia.build;

import java.util.EnumSet;
import java.util.Set;
import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar;
import org.jetbrains.kotlin.android.synthetic.AndroidConfigurationKeys;
import org.jetbrains.kotlin.android.synthetic.AndroidExtensionsFeature;
import org.jetbrains.kotlin.com.intellij.mock.MockProject;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/** Build-time shim: kotlin-android-extensions' own registrar, minus the "no longer supported" error it reports since 1.8. */
public final class SyntheticsRegistrar implements ComponentRegistrar {
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        Set<AndroidExtensionsFeature> features = configuration.get(AndroidConfigurationKeys.INSTANCE.getFEATURES());
        // With no feature set configured, every feature counts as enabled, so both parcelize and
        // view extensions get registered.
        if (features == null) features = EnumSet.allOf(AndroidExtensionsFeature.class);
        // Experimental mode is on only when the configured value equals the string "true"; an
        // absent key leaves it off.
        boolean experimental = "true".equals(configuration.get(AndroidConfigurationKeys.INSTANCE.getEXPERIMENTAL()));
        // Each feature is checked separately, so a set holding just one of them registers only
        // that one.
        if (features.contains(AndroidExtensionsFeature.PARCELIZE)) AndroidComponentRegistrar.Companion.registerParcelExtensions(project);
        if (features.contains(AndroidExtensionsFeature.VIEWS)) AndroidComponentRegistrar.Companion.registerViewExtensions(configuration, experimental, project);
    }
}
