/*
 * Prepares Android classes, resources and test settings for a plain-Java build from a list of AAR
 * paths. main runs the steps in a fixed order because each one reads what an earlier one wrote:
 * AARs are unpacked first, then res, assets and manifests are gathered under out. The merged
 * manifest supplies the target SDK that the aapt call needs. aapt's R.txt then supplies the final
 * ids for each library's R. The static field out is set at the start of main and read by
 * unpackAar, so the helpers depend on main having run first.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android steps of the Maven build, JDK only (run by exec-maven-plugin as `java Build.java target`):
 * the AARs' classes into target/classes, their res, assets and manifests beside them, one aapt v1
 * call for R.java and resources.ap_, each library's R from its own R.txt with the final ids, and
 * Robolectric's test_config.properties.
 */
public class Build {
    /**
     * aapt links against this platform resource package through -I so that framework resources and
     * attributes resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String PACKAGE = "com.selvovia.woa";
    /**
     * Absolute output directory, taken from args[0]; it stays null until main sets it.
     */
    static Path out;

    public static void main(String[] args) throws Exception {
        // args[0] is required. base is the working directory, so src/main and stubs paths resolve
        // only when the build runs from the project root.
        out = Paths.get(args[0]).toAbsolutePath();
        Path base = Paths.get("").toAbsolutePath();
        List<Path> aars = new ArrayList<>();
        Path list = out.resolve("aars.txt");
        if (Files.exists(list)) {
            // Paths are joined by the platform path separator: "a.aar:b.aar" on Unix yields two
            // entries, blank pieces are skipped, and a missing aars.txt means no AARs.
            for (String s : Files.readString(list).trim().split(File.pathSeparator)) if (!s.isBlank()) aars.add(Paths.get(s));
        }
        Path classes = out.resolve("classes");
        Files.createDirectories(classes);
        List<Path> aarDirs = new ArrayList<>();
        // aarDirs keeps the list order, which later sets the order of asset copies, manifest
        // merges, -S folders and library R files.
        for (Path aar : aars) aarDirs.add(unpackAar(aar, classes));

        // the app's res, as aapt v1 can read it
        Path appRes = out.resolve("res-app");
        // Wiped each run so that resources deleted from src/main/res do not linger in the copy.
        deleteTree(appRes);
        copyRes(base.resolve("src/main/res"), appRes, true);

        // assets: the app's and the AARs', in one folder
        Path assets = out.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        copyTree(base.resolve("src/main/assets"), assets);
        // The AAR assets are copied after the app's with REPLACE_EXISTING, so a library file at
        // the same relative path overwrites the app's, and a later AAR overwrites an earlier one.
        for (Path d : aarDirs) copyTree(d.resolve("assets"), assets);

        // Must run before the aapt command is built, because it returns the target SDK that the
        // command passes on.
        String targetSdk = mergeManifest(base.resolve("src/main/AndroidManifest.xml"), aarDirs, out.resolve("AndroidManifest.xml"));

        Path gen = out.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = out.resolve("r-symbols");
        Files.createDirectories(symbols);
        // -m writes R.java into package folders under gen, and --auto-add-overlay lets each later
        // -S folder add resources that the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "--min-sdk-version", "21", "--target-sdk-version", targetSdk, "-M", out.resolve("AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-J", gen.toString(), "-F", out.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString(), "-A", assets.toString(), "-S", appRes.toString()));
        // The stubs res folder is optional and is added only when it exists.
        if (Files.isDirectory(base.resolve("stubs/lib/res"))) { cmd.add("-S"); cmd.add(base.resolve("stubs/lib/res").toString()); }
        for (Path d : aarDirs) if (Files.isDirectory(d.resolve("res"))) { cmd.add("-S"); cmd.add(d.resolve("res").toString()); }
        // inheritIO sends aapt's output to the build log; a non-zero exit stops the build before
        // the library R files or the test config are written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // aapt writes this R.txt because of --output-text-symbols.
        writeLibraryRs(symbols.resolve("R.txt"), aarDirs, gen);

        // Written under classes so that it lands on the test classpath; the paths it holds are
        // absolute because they come from out.
        Path config = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + out.resolve("AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + out.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + PACKAGE + "\n");
    }

    /** Unzips an AAR once into target/aar/NAME and its classes.jar and libs/*.jar into classes. */
    static Path unpackAar(Path aar, Path classes) throws IOException {
        // Only a trailing ".aar" is removed, so "core-1.0.aar" becomes "core-1.0"; two AARs with
        // the same file name share one folder.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = out.resolve("aar").resolve(name);
        Path done = dir.resolve(".done");
        // Unpacking is skipped only when both markers exist, so cleaning classes alone forces the
        // jars to be extracted again.
        if (Files.exists(done) && Files.exists(classes.resolve(".aar-" + name))) return dir;
        // Removes any partial unpack left by a run that failed before its markers were written.
        deleteTree(dir);
        unzip(aar, dir);
        for (Path jar : jarsOf(dir)) unzipClasses(jar, classes);
        Path res = dir.resolve("res");
        if (Files.isDirectory(res)) {
            try (Stream<Path> s = Files.walk(res)) {
                // Only XML files in folders whose names start with "values" are rewritten, for
                // example values or values-v21.
                for (Path f : s.filter(x -> x.toString().endsWith(".xml") && x.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                    String t = Files.readString(f);
                    // <id name="foo" /> becomes <item type="id" name="foo"/>; the pattern matches
                    // only a name attribute on a self-closing tag, and the file is rewritten only
                    // when something changed.
                    String u = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    if (!u.equals(t)) Files.writeString(f, u);
                }
            }
        }
        // The markers are written last, so an exception earlier leaves no marker and the next run
        // unpacks again.
        Files.writeString(done, "");
        Files.writeString(classes.resolve(".aar-" + name), "");
        return dir;
    }

    /**
     * classes.jar comes first, then libs jars in Files.list order; unzipClasses replaces existing
     * files, so the later jar wins when two hold the same class path.
     */
    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
            s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add);
        }
        return jars;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // After normalize, an entry such as "../x" resolves outside to and is skipped.
                Path f = to.resolve(e.getName()).normalize();
                if (!f.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                // Copies the bytes of the current entry only, since the stream stops at the end of
                // each entry.
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because createDirectories covers them, and
                // META-INF/MANIFEST* is skipped so that jar manifests stay out of classes; other
                // META-INF files are copied.
                if (e.isDirectory() || e.getName().startsWith("META-INF/MANIFEST")) continue;
                Path f = to.resolve(e.getName()).normalize();
                if (!f.startsWith(to)) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** res/navigation goes to xml/ with a navigation alias; forward @id/ references become @+id/. */
    static void copyRes(Path from, Path to, boolean app) throws IOException {
        // Created before the existence check so that the output folder exists for aapt's -S even
        // when the source tree is absent.
        Files.createDirectories(to.resolve("values"));
        if (!Files.isDirectory(from)) return;
        List<String> graphs = new ArrayList<>();
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = from.relativize(f);
                // folder is the relative parent, such as "layout" or "values-night", and is "" for
                // files lying directly under from.
                String folder = rel.getParent() == null ? "" : rel.getParent().toString();
                Path dest = to.resolve(rel);
                // Only an exact "navigation" folder is moved; qualified folders such as
                // navigation-land are copied unchanged.
                if (folder.equals("navigation")) {
                    // navigation/main.xml becomes xml/main.xml and records the graph name "main".
                    dest = to.resolve("xml").resolve(rel.getFileName());
                    graphs.add(rel.getFileName().toString().replaceAll("\\.xml$", ""));
                }
                Files.createDirectories(dest.getParent());
                // android:layout_below="@id/title" becomes "@+id/title"; values XML and non-XML
                // files are copied byte for byte.
                if (f.toString().endsWith(".xml") && !folder.startsWith("values")) {
                    Files.writeString(dest, Files.readString(f).replace("\"@id/", "\"@+id/"));
                } else {
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each graph gets an entry such as <item type="navigation" name="main">@xml/main</item>,
        // so @navigation/main points at the moved file.
        for (String g : graphs) sb.append("    <item type=\"navigation\" name=\"").append(g).append("\">@xml/").append(g).append("</item>\n");
        // Written even when there are no graphs, holding an empty resources element.
        Files.writeString(to.resolve("values/zz_navigation_graphs.xml"), sb.append("</resources>\n").toString());
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source is a no-op; files already at the destination are replaced.
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path dest = to.resolve(from.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The app's manifest with the libraries' permissions and application children; returns targetSdk. */
    static String mergeManifest(Path app, List<Path> aarDirs, Path dest) throws IOException {
        String m = Files.readString(app);
        StringBuilder perms = new StringBuilder();
        StringBuilder children = new StringBuilder();
        // Removes duplicate permission elements across libraries by their exact text.
        Set<String> seen = new HashSet<>();
        for (Path d : aarDirs) {
            Path mf = d.resolve("AndroidManifest.xml");
            if (!Files.exists(mf)) continue;
            // Comments are stripped first so that commented-out permissions or components are not
            // merged.
            String t = Files.readString(mf).replaceAll("(?s)<!--.*?-->", "");
            Matcher pk = Pattern.compile("package=\"([^\"]+)\"").matcher(t);
            // pkg is "" when the library manifest has no package attribute, and in that case
            // relative names are left as they are.
            String pkg = pk.find() ? pk.group(1) : "";
            // Fills in ${applicationId}, drops tools: attributes and expands relative class names:
            // android:name=".Svc" in package a.b becomes "a.b.Svc".
            t = t.replace("${applicationId}", PACKAGE).replaceAll("\\s+tools:[A-Za-z]+=\"[^\"]*\"", "")
                    .replaceAll("android:name=\"\\.", "android:name=\"" + pkg + ".");
            Matcher up = Pattern.compile("<uses-permission[^>]*/>").matcher(t);
            while (up.find()) if (seen.add(up.group()) && !m.contains(up.group())) perms.append("    ").append(up.group()).append("\n");
            Matcher ap = Pattern.compile("(?s)<application[^>]*?(/>|>(.*?)</application>)").matcher(t);
            // Takes the body of the library's application element; a self-closing <application
            // .../> leaves group 2 null and contributes nothing.
            if (ap.find() && ap.group(2) != null) children.append(ap.group(2).trim()).append("\n");
        }
        // Children go right after the first opening application tag; quoteReplacement keeps any $
        // or \ in them literal.
        m = m.replaceFirst("(?s)(<application[^>]*>)", "$1\n" + Matcher.quoteReplacement(children.toString()));
        // The permissions are put just before the first "<application" in the text.
        m = m.replaceFirst("(<application)", Matcher.quoteReplacement(perms.toString()) + "$1");
        Files.writeString(dest, m);
        Matcher ts = Pattern.compile("android:targetSdkVersion=\"(\\d+)\"").matcher(m);
        // The target SDK is read from the merged text and falls back to "34" when no attribute is
        // found.
        return ts.find() ? ts.group(1) : "34";
    }

    /** Each library's R, its own symbols with the app's final values; symbols gone from the app are dropped. */
    static void writeLibraryRs(Path appRTxt, List<Path> aarDirs, Path gen) throws IOException {
        // R.txt lines have four fields, such as "int id title 0x7f080001", keyed here by type and
        // name ("id title"). A styleable line such as "int[] styleable Foo { 0x1, 0x2 }" keeps "{
        // 0x1, 0x2 }" whole as the fourth field.
        Map<String, String> finals = new HashMap<>();
        for (String line : Files.readAllLines(appRTxt)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) finals.put(f[1] + " " + f[2], line);
        }
        // Seeded with the app package so that no library overwrites the app's R, and a package
        // shared by several AARs is written only for the first one.
        Set<String> done = new HashSet<>(Set.of(PACKAGE));
        for (Path d : aarDirs) {
            Path rtxt = d.resolve("R.txt");
            Path mf = d.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(mf)) continue;
            Matcher pk = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
            if (!pk.find() || !done.add(pk.group(1))) continue;
            String pkg = pk.group(1);
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                String fin = finals.get(f[1] + " " + f[2]);
                // Library symbols that the app's table lacks are dropped.
                if (fin == null) continue;
                String[] g = fin.split(" ", 4);
                                // The Java type and value come from the app's line and the name
                                // from the library's, so "int[] styleable Foo { 0x1, 0x2 }"
                                // becomes the field int[] Foo = { 0x1, 0x2 }; the TreeMap orders
                                // the inner classes by type name.
                                types.computeIfAbsent(f[1], k -> new StringBuilder())
                        .append("    public static final ").append(g[0]).append(' ').append(f[2]).append(" = ").append(g[3]).append(";\n");
            }
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> e : types.entrySet())
                sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
            Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.append("}\n").toString());
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts every child before its parent folder, so each directory is
            // already empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
