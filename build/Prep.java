/*
 * Turns downloaded Android libraries into inputs a plain Java build can use. main unpacks each
 * AAR, rewrites the library resources, merges the manifests, runs aapt once over app and library
 * resources, and writes each library's R class from the symbol table aapt produces. base and out
 * are set at the very start of main and are read by stamp() and every later step. The inline
 * counter lives across all extractInline calls in one run. A stamp of input file times lets an
 * unchanged build skip all of this.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven before compiling: unpacks the AARs (classes into the class folders, res, R.txt and
 * manifests aside), makes their resources readable for Debian's aapt v1, merges the manifests, runs aapt for
 * R and the resource apk, and writes each library's R from its R.txt with the app's final values.
 * Usage: java -cp <manifest-merger classpath> build/Prep.java <basedir> <build dir>
 */
public class Prep {
    /**
     * Assigned once at the top of main; stamp() reads both, so main must set them before calling
     * it.
     */
    static Path base, out;
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP = "com.brararix.diaryprivate";
    /**
     * Packages aapt also writes an R for through --extra-packages; writeLibraryR skips them so no
     * second R.java appears for the same package.
     */
    static final List<String> EXTRA = List.of("com.galdazo.easyfingerprint");
    // Packages whose R the project holds itself.
    static final Set<String> OWN_R = Set.of(APP, "com.google.android.play.corecommon");

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        out = Paths.get(args[1]);
        // Nothing to do when the libraries and the app's resources are as they were last time.
        Path stampFile = out.resolve("prep.stamp");
        // Lists every file under the inputs with its modification time, so adding, removing or
        // touching any file changes the string and forces a full run.
        String stamp = stamp();
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) return;
        Path aar = out.resolve("aar");
        Map<String, Path> libs = new TreeMap<>();
        // Names of main-scope AARs. Main is listed before test, so a test AAR with the same name
        // is skipped and cannot wipe aar/<name> or copy its classes again.
        Set<String> main = new HashSet<>();
        for (String scope : List.of("main", "test")) {
            Path dir = out.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.list(dir)) {
                for (Path f : s.sorted().collect(Collectors.toList())) {
                    // "foo.aar" gives "foo", which is both the unpack folder and the key in libs.
                    String name = f.getFileName().toString().replaceAll("\\.aar$", "");
                    if (scope.equals("test") && main.contains(name)) continue;
                    if (scope.equals("main")) main.add(name);
                    Path dest = aar.resolve(name);
                    unpackAar(f, dest, out.resolve(scope.equals("main") ? "classes" : "test-classes"));
                    // Only main libraries enter libs, so test AARs add classes to test-classes but
                    // nothing to aapt or the manifest merge.
                    if (scope.equals("main")) libs.put(name, dest);
                }
            }
        }
        Map<String, String> macros = new HashMap<>();
        // Macros and percent dimens are gathered from every library before any is rewritten, since
        // one library can refer to a macro another defines.
        for (Path lib : libs.values()) collectMacros(lib.resolve("res"), macros);
        List<Path> resDirs = new ArrayList<>();
        List<String> manifests = new ArrayList<>();
        Map<String, Path> libPackages = new TreeMap<>();
        for (Path lib : libs.values()) {
            Path res = lib.resolve("res"), fixed = lib.resolve("res-fixed");
            if (Files.isDirectory(res)) {
                fixRes(res, fixed, macros);
                resDirs.add(fixed);
            }
            Path m = lib.resolve("AndroidManifest.xml");
            if (Files.exists(m)) {
                manifests.add(m.toString());
                // The package comes from the first package="..." in the manifest text; a library
                // without R.txt gets no generated R.
                Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
                if (pm.find() && Files.exists(lib.resolve("R.txt"))) libPackages.put(pm.group(1), lib.resolve("R.txt"));
            }
        }
        Path merged = out.resolve("AndroidManifest.xml");
        // Starts a new JVM on this program's own classpath, which the usage line says holds the
        // manifest merger.
        List<String> margs = new ArrayList<>(List.of("java", "-cp", System.getProperty("java.class.path"),
                "com.android.manifmerger.Merger", "--main", base.resolve("src/main/AndroidManifest.xml").toString(),
                "--libs", String.join(File.pathSeparator, manifests), "--property", "PACKAGE=" + APP,
                "--remove-tools-declarations", "--out", merged.toString()));
        // run throws on a non-zero exit, so a failed merge stops the build before aapt runs.
        run(margs);
        Path gen = out.resolve("generated-sources/r"), txt = out.resolve("r-txt");
        // Cleared so R files for libraries that are gone do not linger among the sources.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(txt);
        // --non-constant-id makes the R fields non-final, the same form writeLibraryR uses for the
        // library R classes it writes.
        List<String> a = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--non-constant-id", "-M", merged.toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        // Library resource folders follow in name order, since libs is a TreeMap.
        for (Path r : resDirs) { a.add("-S"); a.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { a.add("-A"); a.add(base.resolve("src/main/assets").toString()); }
        a.addAll(List.of("--extra-packages", String.join(":", EXTRA), "-J", gen.toString(),
                "--output-text-symbols", txt.toString(), "-F", out.resolve("resources.ap_").toString()));
        run(a);
        // txt/R.txt is the symbol table --output-text-symbols asked aapt to write.
        writeLibraryR(txt.resolve("R.txt"), libPackages, gen);
        // cp-deps.txt must already exist; the class folder is appended after the dependencies.
        Files.writeString(out.resolve("cp.txt"), Files.readString(out.resolve("cp-deps.txt")).trim()
                + File.pathSeparator + out.resolve("classes"));
        Path cfg = out.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + merged + "\nandroid_resource_apk=" + out.resolve("resources.ap_")
                + "\nandroid_custom_package=" + APP + "\n");
        // Written last, so a run that throws partway leaves the old stamp and the next build
        // repeats every step.
        Files.writeString(stampFile, stamp);
    }

    static String stamp() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String p : List.of("aars", "../src/main/res", "../src/main/assets", "../src/main/AndroidManifest.xml", "../build/Prep.java")) {
            // Entries starting with ".." drop "../" and resolve against base, e.g.
            // "../src/main/res" gives base/src/main/res; the others resolve against out.
            Path root = p.startsWith("..") ? base.resolve(p.substring(3)) : out.resolve(p);
            if (!Files.exists(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                // Files.walk also yields the folders themselves; sorting makes the string
                // independent of walk order.
                s.sorted().forEach(f -> sb.append(f).append(' ').append(f.toFile().lastModified()).append('\n'));
            }
        }
        return sb.toString();
    }

    static void unpackAar(Path aarFile, Path dest, Path classes) throws IOException {
        // Cleared first so files dropped from a newer AAR do not survive from an older unpack.
        deleteTree(dest);
        Files.createDirectories(dest);
        try (ZipFile z = new ZipFile(aarFile.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // Jars are extracted into the shared class folder, not under dest, so entries
                    // of the same name from a later AAR in sorted order replace earlier ones.
                    unzip(z.getInputStream(e), classes);
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path p = dest.resolve(n);
                    Files.createDirectories(p.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
    }

    static void unzip(InputStream jar, Path dest) throws IOException {
        try (ZipInputStream z = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // && binds tighter than ||: directories and META-INF entries are skipped, except
                // META-INF/services, which is kept.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")) continue;
                Path p = dest.resolve(e.getName());
                Files.createDirectories(p.getParent());
                // Copying from the ZipInputStream copies only the current entry's bytes.
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Matches a dimen whose text is a number ending in %, e.g. <dimen name="w">50%</dimen>; MACRO
     * matches a macro with plain text and no child elements.
     */
    static final Pattern PERCENT = Pattern.compile("<dimen name=\"([^\"]+)\">(-?[0-9.]+%)</dimen>");
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
                Matcher d = PERCENT.matcher(Files.readString(f));
                while (d.find()) macros.put("@dimen/" + d.group(1), "@fraction/" + d.group(1));
            }
        }
    }

    /** Copies a library's res, rewriting what aapt v1 rejects. */
    static void fixRes(Path res, Path fixed, Map<String, String> macros) throws IOException {
        deleteTree(fixed);
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            // First path part is the resource folder, e.g. "values-v31" for values-v31/values.xml.
            String folder = res.relativize(f).getName(0).toString();
            Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
            // "values-v31" gives 31 and the whole file is left out; "drawable-v21" gives 21 and is
            // kept.
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
            Path target = fixed.resolve(res.relativize(f).toString());
            Files.createDirectories(target.getParent());
            // Files.copy without a replace option needs the target absent, which deleteTree above
            // ensures.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, target); continue; }
            String t = Files.readString(f);
            t = MACRO.matcher(t).replaceAll("");
            // Keys starting with "@" (percent dimens) are swapped only when followed by < or ",
            // i.e. as a whole value, so "@dimen/w" leaves "@dimen/wide" alone. Other keys replace
            // "@macro/name" wherever it appears.
            for (Map.Entry<String, String> m : macros.entrySet())
                t = m.getKey().startsWith("@") ? t.replace(m.getKey() + "<", m.getValue() + "<").replace(m.getKey() + "\"", m.getValue() + "\"")
                        : t.replace("@macro/" + m.getKey(), m.getValue());
            t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // The dimen becomes a fraction of the same name, matching the @fraction references the
            // step above put in.
            t = PERCENT.matcher(t).replaceAll("<item name=\"$1\" type=\"fraction\">$2</item>");
            t = t.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
            // Runs before fixStyleables; the renamed attr no longer starts with "android:", so
            // that step leaves it alone.
            t = t.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
            // In layouts each @id reference becomes @+id, which creates the id if no other file
            // declares it.
            if (folder.startsWith("layout")) t = t.replace("\"@id/", "\"@+id/");
            if (folder.startsWith("values")) t = fixStyleables(t);
            // Any extracted inline files are written next to the other files in the fixed folder.
            if (t.contains("aapt:attr")) t = extractInline(t, f, fixed, folder);
            Files.writeString(target, t);
        }
    }

    /** Inside a declare-styleable, framework attributes take no format and stand once. */
    static String fixStyleables(String t) {
        // (?s) lets the lazy .*? span lines, so each match ends at its own block's closing tag.
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            // Matches an android: attr, either self-closed or with a body up to the next </attr>.
            // The first one becomes <attr name="android:textColor"/>, a repeat in the same block
            // becomes empty, and seen restarts for each block.
            Matcher a = Pattern.compile("(?s)<attr [^>]*?name=\"(android:[^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(m.group());
            StringBuilder s2 = new StringBuilder();
            while (a.find()) a.appendReplacement(s2, seen.add(a.group(1)) ? "<attr name=\"" + a.group(1) + "\"/>" : "");
            a.appendTail(s2);
            // quoteReplacement keeps $ and \ in the rewritten block from being read as group
            // references.
            m.appendReplacement(sb, Matcher.quoteReplacement(s2.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Shared by every extractInline call in a run, so two files with the same base name still get
     * distinct inline names.
     */
    static int inline;

    /** Moves each aapt:attr inline resource into a file of its own and refers to it. */
    static String extractInline(String t, Path f, Path fixed, String folder) throws IOException {
        // Group 1 is the attribute name, group 2 the inner element text, group 3 its root tag.
        Pattern p = Pattern.compile("(?s)<aapt:attr name=\"([^\"]+)\">\\s*(<([a-zA-Z-]+).*?)\\s*</aapt:attr>");
        // This local base hides the static base field inside this method.
        String base = f.getFileName().toString().replace(".xml", "");
        // Each pass removes one aapt:attr block and rescans from the start, since t has changed;
        // the loop ends when none is left.
        while (true) {
            Matcher m = p.matcher(t);
            if (!m.find()) break;
            String root = m.group(3);
            String type = root.equals("vector") || root.equals("shape") || root.equals("selector") ? "drawable"
                    : root.endsWith("Interpolator") || root.equals("pathInterpolator") ? "interpolator" : "animator";
            // E.g. "avd_check" with counter 3 gives "avd_check_inline_3".
            String name = base + "_inline_" + (inline++);
            String body = m.group(2);
            // The extracted element stands as its own document, so it needs the android namespace
            // on its root.
            if (!body.contains("xmlns:android")) body = body.replaceFirst("<" + root, "<" + root + " xmlns:android=\"http://schemas.android.com/apk/res/android\"");
            Path file = fixed.resolve(type).resolve(name + ".xml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body + "\n");
            // The attribute goes on the parent element, which ends just before the aapt:attr block.
            String before = t.substring(0, m.start());
            // The last '>' before the block closes the parent's start tag, so the new attribute
            // goes just inside that tag and any whitespace after it stays.
            int close = before.lastIndexOf('>');
            String attr = " " + m.group(1) + "=\"@" + type + "/" + name + "\"";
            t = before.substring(0, close) + attr + before.substring(close) + t.substring(m.end());
        }
        // With no aapt:attr left, the aapt namespace declaration is dropped.
        return t.replaceAll("\\s+xmlns:aapt=\"[^\"]*\"", "");
    }

    /** Writes each library's R with the values that aapt gave the whole app. */
    static void writeLibraryR(Path appTxt, Map<String, Path> libPackages, Path gen) throws IOException {
        Map<String, String[]> values = new HashMap<>();
        for (String line : Files.readAllLines(appTxt)) {
            // Lines read "type class name value", e.g. "int string title 0x7f0e0001"; the limit of
            // 4 keeps an int[] value such as "{ 0x1, 0x2 }" whole in p[3]. The key becomes "string
            // title".
            String[] p = line.split(" ", 4);
            values.put(p[1] + " " + p[2], p);
        }
        for (Map.Entry<String, Path> lib : libPackages.entrySet()) {
            if (OWN_R.contains(lib.getKey()) || EXTRA.contains(lib.getKey())) continue;
            // TreeMap so the inner classes come out in name order.
            Map<String, StringBuilder> classes = new TreeMap<>();
            for (String line : Files.readAllLines(lib.getValue())) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String[] v = values.get(p[1] + " " + p[2]);
                // Library symbols the app table lacks are dropped.
                if (v == null) continue;
                // Type and value come from the app table; the library's R.txt only chooses which
                // symbols appear. "new int[] " turns "{ 0x1, 0x2 }" into an array initializer.
                classes.computeIfAbsent(p[1], k -> new StringBuilder()).append("    public static ")
                        .append(v[0]).append(' ').append(v[2]).append(" = ")
                        .append(v[0].equals("int[]") ? "new int[] " + v[3] : v[3]).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> c : classes.entrySet())
                src.append("  public static final class ").append(c.getKey()).append(" {\n").append(c.getValue()).append("  }\n");
            src.append("}\n");
            // Package a.b gives gen/a/b/R.java.
            Path file = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src);
        }
    }

    static void run(List<String> cmd) throws Exception {
        // inheritIO sends the tool's output to the build log; the error names only the first and
        // last argument.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + cmd.get(0) + " " + cmd.get(cmd.size() - 1));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order visits children before their parents, so each folder is already empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
