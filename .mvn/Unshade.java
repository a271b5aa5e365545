// Rewrites the Gradle-shaded kotlin-android-extensions jar for the unshaded compiler used by kotlin-maven-plugin.
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Unshade {
    public static void main(String[] a) throws IOException {
        Remapper r = new Remapper() {
            @Override public String map(String n) {
                // Only names under the relocated IntelliJ package change: dropping the
                // 21-character "org/jetbrains/kotlin/" prefix turns
                // "org/jetbrains/kotlin/com/intellij/psi/PsiElement" into
                // "com/intellij/psi/PsiElement".
                return n.startsWith("org/jetbrains/kotlin/com/intellij/") ? n.substring(21) : n;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(a[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flags 0 keep the existing frames and max sizes, which renaming leaves valid,
                    // so no classes need loading to recompute them.
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(b).accept(new ClassRemapper(w, r), 0);
                    b = w.toByteArray();
                }
                // A fresh entry, not e, so the old size and CRC, wrong for rewritten bytes, are
                // not carried over.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(b);
            }
        }
    }
}
