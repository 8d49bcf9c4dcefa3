/*
 * Turns a set of AARs plus the app's res into class files, R sources and a resource APK, all from
 * `main`, which runs its numbered stages in order over shared local state. `packages`,
 * `referencedR` and `resDirs` are filled while unpacking and read only when the final aapt command
 * is built. The `.aar-classes.txt` lists and the stamp file link one run to the next. The lists
 * let the next run delete exactly the library files it copied, and the stamp lets an unchanged run
 * stop early. `start` and `run` wrap every external aapt call; `list`, `unzip` and `delete` are
 * the file helpers.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper, run by Maven (exec-maven-plugin) with the JDK's single-file source launcher:
 *   java tools/AndroidResPrep.java key=value ...
 *
 * 1. Unpacks every AAR that maven-dependency-plugin copied (main scope and test scope).
 * 2. Copies the classes of each AAR's classes.jar and libs/*.jar into target/classes (main AARs) or
 *    target/test-classes (test-only AARs, e.g. androidx.test:monitor): Maven never puts an AAR on a class path.
 * 3. Rewrites what aapt2 wrote into the AARs' res/ so that Debian's aapt v1 (Android 10) accepts it:
 *    <id name=x/> -> <item type="id" name=x/>; <dimen>30%</dimen> -> fraction item; format= on android: attrs
 *    in declare-styleable dropped; forward "@id/x" in non-values XML -> "@+id/x"; <macro> definitions expanded.
 * 4. Builds a small "supplement" package (package id 0x01, aapt -x) that declares the framework resources newer
 *    than the API-29 framework-res.apk (android:lStar, @android:color/system_neutral1_600, ...) with their real
 *    public ids, read from android-all's android.R classes. It is passed to aapt as a second -I.
 * 5. Runs aapt once over app res + every AAR res (--auto-add-overlay), with --extra-packages listing each AAR
 *    package that has resources or whose R is referenced by library code, so those R classes share the app's ids.
 *    Outputs: R.java files (gen=) and the resource APK (apk=) that Robolectric loads (android_resource_apk).
 * Skips all work when its inputs are unchanged since the last run (stamp file in work=).
 */
public class AndroidResPrep {
    /**
     * Captures the first package="..." value; it is used on each AAR manifest and on the app
     * manifest.
     */
    static final Pattern PKG = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Matches both the self-closing form and the empty-bodied form <id name="x"></id>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Only a body ending in % or %p matches, e.g. 30% or -12.5%p; 30dp is left as a dimen.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    /**
     * Scans class bytes for internal names such as androidx/appcompat/R$attr; group 1 is then
     * androidx/appcompat, the slash form of the package whose R is used.
     */
    static final Pattern R_REF = Pattern.compile("([A-Za-z0-9_]+(?:/[A-Za-z0-9_]+)*)/R\\$[a-z]+");

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new TreeMap<>();
        // Splits at the first '=', so values may contain '='; an argument without '=' throws. The
        // TreeMap keeps keys sorted, so the fingerprint does not depend on argument order.
        for (String a : args) { int i = a.indexOf('='); o.put(a.substring(0, i), a.substring(i + 1)); }
        Path mainAars = Paths.get(o.get("aars"));
        Path testAars = o.containsKey("testAars") ? Paths.get(o.get("testAars")) : null;
        Path work = Paths.get(o.get("work"));
        Path classes = Paths.get(o.get("classes"));
        Path testClasses = Paths.get(o.get("testClasses"));
        Path manifest = Paths.get(o.get("manifest"));
        Path appRes = Paths.get(o.get("res"));
        Path gen = Paths.get(o.get("gen"));
        Path apk = Paths.get(o.get("apk"));
        String framework = o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
        String aapt = o.getOrDefault("aapt", "aapt");
        String androidAll = o.get("androidAll");
        long t0 = System.currentTimeMillis();
        // Checked before the stamp, so a missing framework APK fails the build even when
        // everything else is current.
        if (!Files.exists(Paths.get(framework)))
            throw new IllegalStateException(framework + " missing: apt-get install -y aapt android-framework-res");

        // ---- up-to-date check ----
        Path stampFile = work.resolve("stamp.txt");
        List<Path> inputs = new ArrayList<>(List.of(appRes, manifest, Paths.get(framework)));
        if (o.containsKey("helper")) inputs.add(Paths.get(o.get("helper")));
        String stamp = fingerprint(o, inputs, mainAars, testAars);
        // Besides a matching stamp, the outputs must still exist, so deleting the APK, gen or the
        // class list forces a full run.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(apk)
                && Files.isDirectory(gen) && Files.exists(classes.resolve(".aar-classes.txt"))) {
            System.out.println("[aar-prep] up to date");
            return;
        }

        // ---- remove what a previous run extracted, then start clean ----
        for (Path dir : List.of(classes, testClasses)) {
            Path list = dir.resolve(".aar-classes.txt");
            // Deletes only the files the previous run listed, so the project's own compiled
            // classes in the same directories survive; emptied directories stay.
            if (Files.exists(list)) for (String f : Files.readAllLines(list)) Files.deleteIfExists(dir.resolve(f));
        }
        delete(work); delete(gen);
        Files.createDirectories(gen); Files.createDirectories(classes); Files.createDirectories(testClasses);

        // ---- 1+2: unpack AARs, copy their classes ----
        List<Path> resDirs = new ArrayList<>();
        // merge with logicalOr: when two AARs declare the same package, it counts as having res if
        // either one does.
        Map<String, Boolean> packages = new LinkedHashMap<>();   // AAR package -> has res/
        Set<String> referencedR = new HashSet<>();              // "androidx/appcompat" from ".../R$attr" refs
        Set<String> seen = new HashSet<>();
        List<String> extractedMain = new ArrayList<>(), extractedTest = new ArrayList<>();
        // list returns paths sorted, so resDirs and the -S order are the same on every run.
        for (Path aar : list(mainAars, ".aar")) {
            Path dir = work.resolve("aar").resolve(stripExt(aar));
            unzip(aar, dir);
            // Remembered so the test pass below skips an AAR already copied into the main classes.
            seen.add(aar.getFileName().toString());
            copyJars(dir, classes, extractedMain, referencedR);
            boolean hasRes = Files.isDirectory(dir.resolve("res"));
            if (hasRes) resDirs.add(dir.resolve("res"));
            Path m = dir.resolve("AndroidManifest.xml");
            if (Files.exists(m)) {
                Matcher pm = PKG.matcher(Files.readString(m));
                if (pm.find()) packages.merge(pm.group(1), hasRes, Boolean::logicalOr);
            }
        }
        if (testAars != null) {
            for (Path aar : list(testAars, ".aar")) {
                if (seen.contains(aar.getFileName().toString())) continue;
                Path dir = work.resolve("test-aar").resolve(stripExt(aar));
                unzip(aar, dir);
                // Test-only AARs give classes only: their R references go into a throwaway set,
                // and their res and package are never recorded.
                copyJars(dir, testClasses, extractedTest, new HashSet<>());
            }
        }
        // Written even when empty, because the up-to-date check and the next cleanup both expect
        // the file.
        Files.write(classes.resolve(".aar-classes.txt"), extractedMain);
        Files.write(testClasses.resolve(".aar-classes.txt"), extractedTest);

        // ---- 3: rewrite aapt2-only constructs so that aapt v1 accepts them ----
        Map<String, String> macros = new HashMap<>();
        List<Path> xmlFiles = new ArrayList<>();
        for (Path r : resDirs) {
            try (Stream<Path> s = Files.walk(r)) {
                s.filter(p -> p.toString().endsWith(".xml")).forEach(xmlFiles::add);
            }
        }
        for (Path f : xmlFiles) {
            // The startsWith test also covers qualified directories such as values-v21 or
            // values-night.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            String s = Files.readString(f, StandardCharsets.UTF_8), t = s;
            if (values) {
                Matcher mm = MACRO.matcher(t);
                while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
                t = MACRO.matcher(t).replaceAll("");
                t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
                t = FRACTION_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                Matcher am = ATTR_TAG.matcher(t);
                StringBuilder sb = new StringBuilder();
                while (am.find()) {
                    String tag = am.group();
                    // Only attributes re-declared from the android namespace lose format=; the
                    // library's own attrs keep theirs.
                    if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
                    // quoteReplacement keeps a $ or backslash inside the tag from being read as a
                    // group reference.
                    am.appendReplacement(sb, Matcher.quoteReplacement(tag));
                }
                am.appendTail(sb);
                t = sb.toString();
            } else {
                // Turns every @id reference in layouts, menus and the like into @+id, which
                // declares the id if no values file does and is harmless where one exists.
                t = t.replace("=\"@id/", "=\"@+id/");
            }
            // Files are rewritten only when something changed.
            if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
        }
        if (!macros.isEmpty()) {
            for (Path f : xmlFiles) {
                String s = Files.readString(f, StandardCharsets.UTF_8), t = s;
                // Up to 10 rounds let a macro whose value names another macro expand fully; a
                // cycle stops after 10 rounds with @macro/ still in the text.
                for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
                    Matcher mr = MACRO_REF.matcher(t);
                    StringBuilder sb = new StringBuilder();
                    while (mr.find()) {
                        String v = macros.get(mr.group(1));
                        // Any reference to an unknown macro stops the build, naming the macro and
                        // the file.
                        if (v == null) throw new IllegalStateException("undefined macro " + mr.group() + " in " + f);
                        mr.appendReplacement(sb, Matcher.quoteReplacement(v));
                    }
                    mr.appendTail(sb);
                    t = sb.toString();
                }
                if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
            }
        }

        // ---- 4: supplement with the framework resources that framework-res.apk (API 29) lacks ----
        List<String> includes = new ArrayList<>(List.of("-I", framework));
        // Without androidAll, aapt gets only framework-res as an include.
        if (androidAll != null && !androidAll.isEmpty()) {
            Path supApk = buildSupplement(aapt, framework, androidAll, work.resolve("android-supplement"));
            if (supApk != null) includes.addAll(List.of("-I", supApk.toString()));
        }

        // ---- 5: aapt ----
        Files.createDirectories(apk.getParent());
        Matcher am = PKG.matcher(Files.readString(manifest));
        // An app manifest without a package gives "", which matches no AAR package.
        String appPkg = am.find() ? am.group(1) : "";
        List<String> extra = packages.entrySet().stream()
                .filter(e -> e.getValue() || referencedR.contains(e.getKey().replace('.', '/')))
                .map(Map.Entry::getKey).filter(p -> !p.equals(appPkg)).collect(Collectors.toList());
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString()));
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        cmd.addAll(includes);
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
        if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extra)));
        // The exact command is saved in work for rerunning aapt by hand.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        run(cmd);
        // Written last and only after aapt succeeds, since run throws on failure, so a failed
        // build is never taken as up to date.
        Files.writeString(stampFile, stamp);
        System.out.printf("[aar-prep] %d AARs (%d with res), %d main + %d test library classes copied, %d extra R packages,"
                        + " %d macros expanded, %.1fs%n", seen.size(), resDirs.size(), countClasses(extractedMain),
                countClasses(extractedTest), extra.size(), macros.size(), (System.currentTimeMillis() - t0) / 1000.0);
    }

    /** Value-resource types the supplement can declare, with a placeholder value (only names and ids matter). */
    static final Map<String, String> VALUE_TEMPLATES = new LinkedHashMap<>();
    static {
        VALUE_TEMPLATES.put("attr", "<attr name=\"%s\"/>");
        VALUE_TEMPLATES.put("color", "<color name=\"%s\">#00000000</color>");
        VALUE_TEMPLATES.put("dimen", "<dimen name=\"%s\">0dp</dimen>");
        VALUE_TEMPLATES.put("string", "<string name=\"%s\"></string>");
        VALUE_TEMPLATES.put("integer", "<integer name=\"%s\">0</integer>");
        VALUE_TEMPLATES.put("bool", "<bool name=\"%s\">false</bool>");
        VALUE_TEMPLATES.put("id", "<item type=\"id\" name=\"%s\"/>");
        VALUE_TEMPLATES.put("style", "<style name=\"%s\"/>");
        VALUE_TEMPLATES.put("drawable", "<drawable name=\"%s\">#00000000</drawable>");
    }

    /**
     * Returns null when android-all declares nothing that framework-res lacks; otherwise the path
     * of the built supplement APK.
     */
    static Path buildSupplement(String aapt, String framework, String androidAll, Path sup) throws Exception {
        Map<String, Set<String>> known = frameworkResources(aapt, framework);
        Map<String, Map<String, Integer>> newer = new TreeMap<>();
        // A null parent stops class lookup from falling back to anything but the bootstrap loader,
        // so android.R comes from the androidAll jar alone.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (String type : VALUE_TEMPLATES.keySet()) {
                Class<?> rc;
                // A resource type with no R class in androidAll is skipped.
                try { rc = cl.loadClass("android.R$" + type); } catch (ClassNotFoundException e) { continue; }
                Map<Integer, Integer> typeIds = new HashMap<>();
                Map<String, Integer> all = new TreeMap<>();
                for (Field fld : rc.getFields()) {
                    if (!Modifier.isStatic(fld.getModifiers()) || fld.getType() != int.class) continue;
                    int id = fld.getInt(null);
                    // Style fields spell dots as underscores, so Theme_Material becomes
                    // Theme.Material, the name aapt knows.
                    String name = type.equals("style") ? fld.getName().replace('_', '.') : fld.getName();
                    all.put(name, id);
                    // Counts fields by their high 16 bits (package and type): an id of 0x0101061b
                    // adds one to 0x01010000.
                    typeIds.merge(id & 0xffff0000, 1, Integer::sum);
                }
                // aapt v1 allows one type id per type: keep the main one (API 34/35 put some attrs under type 0xb7)
                int mainType = typeIds.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
                Set<String> have = known.getOrDefault(type, Set.of());
                Map<String, Integer> add = new TreeMap<>();
                // A name is added only if framework-res lacks it and its id has the main type, so
                // fields under a second type id are left out.
                all.forEach((n, id) -> { if (!have.contains(n) && (id & 0xffff0000) == mainType) add.put(n, id); });
                if (!add.isEmpty()) newer.put(type, add);
            }
        }
        if (newer.isEmpty()) return null;
        Files.createDirectories(sup.resolve("res/values"));
        Files.writeString(sup.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        StringBuilder x = new StringBuilder("<resources>\n");
        int[] count = {0};
        newer.forEach((type, m) -> m.forEach((n, id) -> {
            x.append("  ").append(String.format(VALUE_TEMPLATES.get(type), n)).append('\n');
            x.append("  <public type=\"").append(type).append("\" name=\"").append(n)
                    .append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
            count[0]++;
        }));
        Files.writeString(sup.resolve("res/values/public.xml"), x.append("</resources>\n").toString());
        Path supApk = sup.resolve("android-supplement.apk");
        run(List.of(aapt, "package", "-f", "-x", "-M", sup.resolve("AndroidManifest.xml").toString(),
                "-S", sup.resolve("res").toString(), "-F", supApk.toString()));
        System.out.println("[aar-prep] supplement: " + count[0] + " framework resources newer than framework-res.apk ("
                + newer.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue().size()).collect(Collectors.joining(", ")) + ")");
        return supApk;
    }

    /** type -> names of the resources that framework-res.apk has (from aapt dump resources). */
    static Map<String, Set<String>> frameworkResources(String aapt, String framework) throws Exception {
        Process p = start(List.of(aapt, "dump", "resources", framework));
        Map<String, Set<String>> names = new HashMap<>();
        // Reads lines such as "spec resource 0x... android:attr/name:", taking the type and the
        // name.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z0-9_.]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) names.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(m.group(2));
            }
        }
        // Waited for only after the output has been read to its end, so the process never blocks
        // on a full pipe.
        p.waitFor();
        // Fewer than 1000 attrs is taken as a failed dump, so the build stops instead of declaring
        // almost every framework resource again.
        if (names.getOrDefault("attr", Set.of()).size() < 1000) throw new IllegalStateException("could not read " + framework);
        return names;
    }

    static Process start(List<String> cmd) {
        try {
            // Merged stderr lets one reader drain both streams.
            return new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot run " + cmd.get(0) + " (apt-get install -y aapt android-framework-res)", e);
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = start(cmd);
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                // aapt looks supplement ids up in framework-res's shorter tables first: harmless warnings
                if (line.contains("is beyond type entryCount")) continue;
                if (!line.isBlank()) out.append(line).append('\n');
            }
        }
        int rc = p.waitFor();
        // The output is printed only after the process ends.
        System.out.print(out);
        if (rc != 0) throw new IllegalStateException("command failed (" + rc + "): " + String.join(" ", cmd));
    }

    static void copyJars(Path aarDir, Path dest, List<String> extracted, Set<String> referencedR) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        jars.addAll(list(aarDir.resolve("libs"), ".jar"));
        for (Path j : jars) {
            try (ZipInputStream z = new ZipInputStream(Files.newInputStream(j))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    String name = e.getName();
                    // Jar manifests, signature files, multi-release trees and module-info are not
                    // copied; every other entry goes into dest, and a later jar overwrites a
                    // same-named file from an earlier one.
                    if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.startsWith("META-INF/versions/")
                            || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA)") || name.equals("module-info.class")) continue;
                    Path out = dest.resolve(name).normalize();
                    // An entry whose path would resolve outside dest is skipped.
                    if (!out.startsWith(dest)) continue;
                    byte[] bytes = z.readAllBytes();
                    if (name.endsWith(".class")) {
                        // ISO-8859-1 maps each byte to exactly one char, so the regex can scan raw
                        // class bytes without decoding errors.
                        Matcher m = R_REF.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
                        while (m.find()) referencedR.add(m.group(1));
                    }
                    Files.createDirectories(out.getParent());
                    Files.write(out, bytes);
                    // Records each copied name relative to dest, resources included; countClasses
                    // later counts only the .class entries.
                    extracted.add(name);
                }
            }
        }
    }

    static long countClasses(List<String> names) { return names.stream().filter(n -> n.endsWith(".class")).count(); }

    /** Options + (AAR file names and sizes: they are re-copied every build) + (other inputs' sizes and mtimes). */
    static String fingerprint(Map<String, String> opts, List<Path> inputs, Path mainAars, Path testAars) throws IOException {
        // All options are included, so changing any key=value argument forces a full run.
        StringBuilder sb = new StringBuilder(opts.toString()).append('\n');
        for (Path d : Arrays.asList(mainAars, testAars))
            for (Path f : list(d, ".aar")) sb.append(f).append(' ').append(Files.size(f)).append('\n');
        for (Path p : inputs) {
            if (!Files.exists(p)) { sb.append(p).append(" missing\n"); continue; }
            try (Stream<Path> s = Files.walk(p)) {
                // Sorted, so the same tree always gives the same text.
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                    sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append('\n');
            }
        }
        return sb.toString();
    }

    static void unzip(Path zip, Path dest) throws IOException {
        Files.createDirectories(dest);
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // As in copyJars, entries that resolve outside dest are skipped.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> list(Path dir, String ext) throws IOException {
        // A null or missing directory yields an empty list, so an absent testAars or libs
        // directory needs no special case.
        if (dir == null || !Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(ext)).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Expects a name with a dot; only called on paths that list matched by extension.
     */
    static String stripExt(Path p) { String n = p.getFileName().toString(); return n.substring(0, n.lastIndexOf('.')); }

    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order visits children before their parents, so each directory is already
            // empty when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
