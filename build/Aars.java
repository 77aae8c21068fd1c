// Build driver, run by the pom (antrun, generate-sources). Unpacks each AAR that Maven copied into its own
// folder (material-dialogs and materialprogressbar first converted from the support library to androidx by
// jetifier), makes aapt2-era resources readable by aapt v1, unzips classes.jar and libs/*.jar into the class
// folder, and writes res.args (-S per AAR res) and packages (AAR manifest packages) for aapt.
// Args: aarDir testAarDir outDir classesDir testClassesDir ("-" for a class folder: leave the jars be)
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@SuppressWarnings("deprecation")
public class Aars {
    /**
     * Makes two passes: t = 0 covers the main AARs and t = 1 the test AARs, and a[3 + t] picks the
     * matching class folder. Sorting each listing keeps the order of res.args and packages the
     * same from run to run.
     */
    public static void main(String[] a) throws Exception {
        Path out = Paths.get(a[2]);
        Files.createDirectories(out);
        StringBuilder res = new StringBuilder();
        // LinkedHashSet keeps the packages in first-seen order and drops a package that two AARs
        // declare.
        Set<String> packages = new LinkedHashSet<>();
        for (int t = 0; t < 2; t++) {
            // listFiles gives null for a missing or unreadable folder, so that pass is skipped
            // instead of failing.
            File[] aars = new File(a[t]).listFiles((d, n) -> n.endsWith(".aar"));
            if (aars == null) continue;
            Arrays.sort(aars);
            for (File aar : aars) {
                String name = aar.getName().replaceAll("\\.aar$", "");
                // An AAR found in both folders was already handled in pass 0, so x.aar is unpacked
                // once, into the main class folder.
                if (t == 1 && new File(a[0], aar.getName()).exists()) continue;
                Path dir = out.resolve(name);
                if (name.startsWith("com.afollestad.") || name.startsWith("me.zhanghai.")) {
                    File jetified = out.resolve(name + "-androidx.aar").toFile();
                    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                            false, false, true, false, false, null)
                            .transform2(Collections.singleton(new FileMapping(aar, jetified)), true, false);
                    // From here on the converted copy is unpacked instead of the downloaded file,
                    // so dir holds the androidx form.
                    aar = jetified;
                }
                unzip(aar.toPath(), dir);
                String classes = a[3 + t];
                if (!classes.equals("-")) {
                    // List.of is immutable, so it is copied before the libs jars are added; a
                    // missing classes.jar is caught by the exists check below.
                    List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
                    if (Files.isDirectory(dir.resolve("libs"))) {
                        try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.forEach(jars::add); }
                    }
                    // Every jar unpacks into the same class folder, so a class found in two jars
                    // ends up as the copy from the later jar.
                    for (Path jar : jars) if (Files.exists(jar)) unzip(jar, Paths.get(classes));
                }
                // Test AARs stop here, so their res folders and packages are never passed on.
                if (t == 1) continue;
                Path r = dir.resolve("res");
                if (Files.isDirectory(r)) {
                    fixRes(r);
                    // Each entry starts with a space, and the trim at write time drops the first
                    // one: " -S a/res -S b/res" becomes "-S a/res -S b/res".
                    res.append(" -S ").append(r);
                }
                Path rtxt = dir.resolve("R.txt");
                // An AAR with a missing or empty R.txt adds no package. If the AndroidManifest.xml
                // is missing, readString throws and the run ends.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                    // Only the first package="..." match in the manifest text is taken, and a
                    // manifest without one adds nothing.
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        Files.writeString(out.resolve("res.args"), res.toString().trim());
        Files.writeString(out.resolve("packages"), String.join(":", packages));
    }

    // aapt v1 wants <item type="id">, an android: attr in a styleable without format, and @+id/ in layouts
    static void fixRes(Path r) throws IOException {
        try (Stream<Path> s = Files.walk(r)) {
            // Casting the iterator method reference to Iterable lets the loop body throw the
            // IOException from readString, which a forEach lambda could not.
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String x = Files.readString(f), y = x;
                // The rules are chosen by the parent folder name, so qualified folders such as
                // values-v21 or layout-land match too.
                String folder = f.getParent().getFileName().toString();
                if (folder.startsWith("values")) {
                    // For example, <id name="x"/> becomes <item type="id" name="x"/>. The format
                    // attribute is removed from android: attrs whether it comes after or before
                    // name: <attr format="dimension" name="android:textSize"/> becomes <attr
                    // name="android:textSize"/>.
                    y = y.replaceAll("<id name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>")
                            .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\"\\s+name=\"android:", "<attr name=\"android:");
                } else if (folder.startsWith("layout")) {
                    // For example, "@id/title" becomes "@+id/title" wherever it appears quoted in
                    // a layout.
                    y = y.replace("\"@id/", "\"@+id/");
                }
                // A file is written only when a rule changed it, so untouched files keep their
                // timestamps.
                if (!y.equals(x)) Files.writeString(f, y);
            }
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path p = to.resolve(e.getName()).normalize();
                if (e.isDirectory()) {
                    Files.createDirectories(p);
                } else {
                    // The parent folder is created for each file, because a zip need not list
                    // directory entries before the files inside them.
                    Files.createDirectories(p.getParent());
                    // Files.copy reads only up to the end of the current entry and does not close
                    // the shared stream, so getNextEntry can go on to the next entry.
                    Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
