// Build helper run by exec-maven-plugin as a Java single-file program
// (java buildtools/AndroidPrep.java key=value ...). JDK 17 (HexFormat), no other tools.
//
// 1. Reads the AAR lists written by `dependency:build-classpath -DincludeTypes=aar`
//    (main = compile scope, test = test-only scope), in Maven's dependency order.
// 2. For each AAR: extracts classes.jar and libs/*.jar class files into the
//    classes dir (main AARs -> target/classes, test AARs -> target/test-classes),
//    extracts res/ and assets/ to target/aar/<name>/, reads the library package
//    from its AndroidManifest.xml.
// 3. Runs Debian's aapt (v1) once over app res + all library res (app first = wins):
//    R.java for the app package, R.txt, and a resources apk (binary manifest +
//    resources.arsc + res/ + assets/) for Robolectric. Then writes one R.java per
//    library package holding the symbols of that library's R.txt with the app's ids
//    (option fullLibraryR=true instead uses aapt --extra-packages: full R copies).
// 4. Writes com/android/tools/test_config.properties (Robolectric's build system
//    API) into the test classes dir.
//
// Output is skipped when a stamp file says inputs did not change.

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    /**
     * Filled by main from the key=value arguments, in the order given; a repeated key keeps its
     * last value. Because fingerprint hashes opts.toString(), the same options given in a
     * different order produce a different stamp and force a rerun.
     */
    static Map<String, String> opts = new LinkedHashMap<>();

    /**
     * Lookup for an option that has no default: throws IllegalArgumentException naming the key
     * when main did not receive it.
     */
    static String opt(String k) {
        String v = opts.get(k);
        if (v == null) throw new IllegalArgumentException("missing option " + k);
        return v;
    }

    /**
     * Only an absent key falls back to def; an argument such as "res=" yields the empty string,
     * not the default.
     */
    static String opt(String k, String def) { return opts.getOrDefault(k, def); }

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            // Splits at the first '=' only, so values may contain '=': "aaptExtraArgs=--x=1" gives
            // key aaptExtraArgs and value "--x=1".
            int i = a.indexOf('=');
            if (i < 0) throw new IllegalArgumentException("expected key=value: " + a);
            opts.put(a.substring(0, i), a.substring(i + 1));
        }
        long t0 = System.currentTimeMillis();
        // Every path option below is resolved against base, except frameworkRes, which goes
        // through Paths.get and is relative to the working directory.
        Path base = Paths.get(opt("basedir", ".")).toAbsolutePath();
        Path target = base.resolve(opt("target", "target"));
        Path manifest = base.resolve(opt("manifest", "src/main/AndroidManifest.xml"));
        Path res = base.resolve(opt("res", "src/main/res"));
        Path assets = base.resolve(opt("assets", "src/main/assets"));
        Path framework = Paths.get(opt("frameworkRes", "/usr/share/android-framework-res/framework-res.apk"));
        String aapt = opt("aapt", "aapt");
        Path classesOut = base.resolve(opt("classesOut", "target/classes"));
        Path testClassesOut = base.resolve(opt("testClassesOut", "target/test-classes"));
        Path genDir = base.resolve(opt("genDir", "target/generated-sources/aapt"));
        Path apOut = base.resolve(opt("apOut", "target/resources.ap_"));
        Path explodeDir = base.resolve(opt("explodeDir", "target/aar"));
        List<Path> mainAars = readList(base.resolve(opt("mainList", "target/aar/main-aars.txt")));
        List<Path> testAars = readList(base.resolve(opt("testList", "target/aar/test-aars.txt")));
        // Drops the test-scope entries that also appear in the main list, so each such AAR is
        // exploded once, into the main classes dir; matching relies on Path equality of the listed
        // strings.
        testAars.removeAll(mainAars);

        // Checked before the stamp, so a missing framework apk fails the build even when
        // everything else is up to date; fail ends the JVM with status 1.
        if (!Files.isRegularFile(framework)) {
            fail("framework resources not found: " + framework
                    + " (apt-get install android-framework-res)");
        }

        // ---- up-to-date check -------------------------------------------------
        String stampText = fingerprint(manifest, res, assets, framework, mainAars, testAars, opts);
        Path stamp = target.resolve("aar/.android-prep.stamp");
        Path testConfig = testClassesOut.resolve("com/android/tools/test_config.properties");
        Path sampleClass = target.resolve("aar/.sample-class");
        // Skips only if the stamp matches and every output still exists; sampleClass holds a class
        // path relative to classesOut, so emptying the classes dir alone also forces a full rerun.
        if (Files.isRegularFile(stamp) && Files.readString(stamp).equals(stampText)
                && Files.isRegularFile(apOut) && Files.isRegularFile(testConfig) && Files.isDirectory(genDir)
                && Files.isRegularFile(sampleClass)
                && Files.isRegularFile(classesOut.resolve(Files.readString(sampleClass).trim()))) {
            System.out.println("[android-prep] up to date, skipping");
            return;
        }

        // ---- AARs ---------------------------------------------------------------
        List<Path> libResDirs = new ArrayList<>();
        List<Path> libAssetDirs = new ArrayList<>();
        LinkedHashSet<String> libPackages = new LinkedHashSet<>();
        // The app package is needed to leave out libraries that share it, because their symbols
        // already live in the app's own R.java.
        String appPackage = manifestPackage(Files.readString(manifest));
        Set<String> used = new HashSet<>();
        Map<Path, String> names = new HashMap<>();
        // Gives each main AAR a distinct directory name: the first keeps name(aar), later clashes
        // get "-2", "-3", and so on. For example, two AARs both named "example.lib-1.0" go to
        // "example.lib-1.0" and "example.lib-1.0-2", so neither extraction overwrites the other.
        for (Path aar : mainAars) {
            String n = name(aar);
            for (int i = 2; !used.add(n); i++) n = name(aar) + "-" + i;
            names.put(aar, n);
        }
        // Iterates in Maven dependency order, which fixes the order of libResDirs and libAssetDirs
        // and therefore the order of the -S and -A arguments given to aapt.
        for (Path aar : mainAars) {
            Path dir = explodeDir.resolve(names.get(aar));
            // Cleared first so files that a newer version of the AAR no longer ships do not linger
            // in the extraction directory.
            deleteTree(dir);
            Files.createDirectories(dir);
            explodeAar(aar, dir, classesOut);
            // Only non-empty res/assets directories are passed to aapt.
            if (isNonEmptyDir(dir.resolve("res"))) libResDirs.add(dir.resolve("res"));
            if (isNonEmptyDir(dir.resolve("assets"))) libAssetDirs.add(dir.resolve("assets"));
            Path rtxt = dir.resolve("R.txt");
            String pkg = manifestPackage(Files.readString(dir.resolve("AndroidManifest.xml")));
            // A library gets its own R package only if it ships a non-empty R.txt and its package
            // differs from the app's; the LinkedHashSet keeps the first occurrence when two AARs
            // declare the same package.
            boolean hasSymbols = Files.isRegularFile(rtxt) && Files.size(rtxt) > 0;
            if (hasSymbols && !pkg.equals(appPackage)) libPackages.add(pkg);
        }
        for (Path aar : testAars) {
            // Test AARs use undeduplicated names under a separate test/ subtree; their res and
            // assets are extracted but never passed to aapt, and only their classes matter, going
            // into testClassesOut.
            Path dir = explodeDir.resolve("test").resolve(name(aar));
            deleteTree(dir);
            Files.createDirectories(dir);
            explodeAar(aar, dir, testClassesOut);
        }

        // ---- aapt ---------------------------------------------------------------
        deleteTree(genDir);
        Files.createDirectories(genDir);
        Files.createDirectories(apOut.getParent());
        // Removed first so the archive left after this step is only the one written by this aapt
        // run.
        Files.deleteIfExists(apOut);
        // -m creates package directories under the -J output, --auto-add-overlay lets later -S
        // directories add resources that earlier ones lack, and -I supplies the framework apk that
        // android: references resolve against.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(),
                "-I", framework.toString(),
                "-J", genDir.toString(),
                "-F", apOut.toString()));
        // app res first, then libraries in Maven dependency order (see report for precedence)
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        // Libraries are added after the app in dependency order, so between two libraries defining
        // the same resource, the one listed first in the main list wins.
        for (Path d : libResDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        for (Path d : libAssetDirs) { cmd.add("-A"); cmd.add(d.toString()); }
        // R.txt of the app (all merged symbols, final ids) -> library R classes below
        Path symbolsDir = target.resolve("aar/symbols");
        // Cleared so readSymbols below never reads an R.txt left over from an earlier run.
        deleteTree(symbolsDir);
        Files.createDirectories(symbolsDir);
        cmd.add("--output-text-symbols");
        cmd.add(symbolsDir.toString());
        boolean fullLibraryR = Boolean.parseBoolean(opt("fullLibraryR", "false"));
        if (fullLibraryR && !libPackages.isEmpty()) {
            // aapt's own way: a full copy of the app R in every library package (big)
            cmd.add("--extra-packages");
            // aapt takes the packages as one colon-separated argument, e.g. "a.b:c.d".
            cmd.add(String.join(":", libPackages));
        }
        String extra = opt("aaptExtraArgs", "").trim();
        // Split on whitespace with no quoting, so a single extra argument cannot contain spaces.
        if (!extra.isEmpty()) cmd.addAll(Arrays.asList(extra.split("\\s+")));
        // Written before aapt runs so the exact command is available when it fails; the
        // backslash-newline joins let it be pasted into a shell.
        Files.writeString(target.resolve("aar/aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
        long ta = System.currentTimeMillis();
        Process p;
        try {
            // Merging stderr into stdout lets one readAllBytes drain everything; reading before
            // waitFor keeps aapt from blocking on a full output pipe.
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            fail("cannot run '" + aapt + "' (" + e.getMessage() + "); apt-get install aapt");
            // Never reached because fail exits, but it lets the compiler treat p as definitely
            // assigned below.
            return;
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // aapt prints a lot of harmless warnings; keep them in a file, show only errors
        Files.writeString(target.resolve("aar/aapt-output.txt"), out);
        if (rc != 0) {
            System.err.println(out);
            fail("aapt failed with exit code " + rc + " (command in target/aar/aapt-command.txt)");
        }
        long taEnd = System.currentTimeMillis();
        // the project keeps its own copy of the Manifest class that aapt writes for a declared
        // permission: one copy only
        String manifestClass = appPackage.replace('.', '/') + "/Manifest.java";
        if (Files.isRegularFile(base.resolve("src/main/java").resolve(manifestClass))) {
            Files.deleteIfExists(genDir.resolve(manifestClass));
        }
        if (!fullLibraryR) {
            // like the Android Gradle plugin: each library R holds only the symbols of its own
            // R.txt, with the ids aapt gave them in the app
            Map<String, String> appSymbols = readSymbols(symbolsDir.resolve("R.txt"));
            // Repeats the filters used when collecting libPackages, reading the files left in each
            // extraction directory.
            for (Path aar : mainAars) {
                Path dir = explodeDir.resolve(names.get(aar));
                Path rtxt = dir.resolve("R.txt");
                if (!Files.isRegularFile(rtxt) || Files.size(rtxt) == 0) continue;
                String pkg = manifestPackage(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (pkg.equals(appPackage)) continue;
                writeLibraryR(genDir, pkg, rtxt, appSymbols);
            }
        }

        // ---- Robolectric build-system config --------------------------------------
        Files.createDirectories(testConfig.getParent());
        // Values are absolute paths, since base was made absolute.
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", manifest.toString());
        props.setProperty("android_resource_apk", apOut.toString());
        props.setProperty("android_custom_package", appPackage);
        // read by older Robolectric versions only; harmless in 4.18
        props.setProperty("android_merged_assets", assets.toString());
        try (Writer w = Files.newBufferedWriter(testConfig)) {
            props.store(w, "generated by buildtools/AndroidPrep.java");
        }
        // The sample class and then the stamp are written last, so a run that dies earlier leaves
        // a stale stamp and the next run redoes all the work.
        Files.writeString(sampleClass, firstClass == null ? "" : firstClass);
        Files.writeString(stamp, stampText);
        // The R package count is the library packages plus one for the app, in either fullLibraryR
        // mode.
        System.out.printf("[android-prep] %d main AARs (%d with res), %d test AARs, %d R packages; aapt %d ms, total %d ms%n",
                mainAars.size(), libResDirs.size(), testAars.size(), libPackages.size() + 1,
                taEnd - ta, System.currentTimeMillis() - t0);
    }

    /** "type name" -> full R.txt line ("int[] styleable Foo { ... }" / "int attr bar 0x7f..."). */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        // Keeps file order; if a "type name" key repeats, the later line replaces the earlier one.
        Map<String, String> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // "int attr bar 0x7f010000" splits into four parts; a styleable line such as "int[]
            // styleable Foo { 0x1, 0x2 }" keeps the whole brace list in the fourth part, because
            // the limit is 4. Shorter lines are skipped.
            String[] p = line.trim().split(" ", 4);
            if (p.length < 4) continue;
            m.put(p[1] + " " + p[2], line.trim());
        }
        return m;
    }

    /**
     * Emits one R class for pkg that holds only the library's symbols, each with the value from
     * the app's R.txt. Nested classes are sorted by type name via the TreeMap, and the
     * declarations keep the library file's order within each type.
     */
    static void writeLibraryR(Path genDir, String pkg, Path libRtxt, Map<String, String> app) throws IOException {
        Map<String, List<String>> byType = new TreeMap<>();
        int missing = 0;
        for (String line : Files.readAllLines(libRtxt)) {
            String[] p = line.trim().split(" ", 4);
            if (p.length < 4) continue;
            String appLine = app.get(p[1] + " " + p[2]);
            // A library symbol absent from the app's R.txt gets no field; the total is reported as
            // a warning after writing.
            if (appLine == null) { missing++; continue; }
            String[] a = appLine.split(" ", 4);
            // "{ 0x1, 0x2 }" becomes "0x1, 0x2", re-wrapped in braces below for int[]; an empty "{
            // }" yields an empty array initializer.
            String value = a[3].replace('{', ' ').replace('}', ' ').trim();
            // The field type follows the app's line, not the library's.
            String decl = a[0].equals("int[]")
                    ? "public static final int[] " + a[2] + " = { " + value + " };"
                    : "public static final int " + a[2] + " = " + value + ";";
            byType.computeIfAbsent(a[1], k -> new ArrayList<>()).add(decl);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("/* generated by buildtools/AndroidPrep.java from the library R.txt and the app ids */\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("    public static final class ").append(e.getKey()).append(" {\n        private ")
                    .append(e.getKey()).append("() {}\n");
            for (String d : e.getValue()) sb.append("        ").append(d).append("\n");
            sb.append("    }\n");
        }
        sb.append("}\n");
        // Package "a.b" is written to genDir/a/b/R.java.
        Path out = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
        if (missing > 0) {
            System.out.println("[android-prep] warning: " + missing + " symbols of " + pkg + " not in the app R.txt");
        }
    }

    /**
     * Exits with status 1 after printing, so callers must not expect it to return.
     */
    static void fail(String msg) {
        System.err.println("[android-prep] ERROR: " + msg);
        System.exit(1);
    }

    /**
     * A missing or blank list file yields an empty list; entries are split on File.pathSeparator,
     * as build-classpath writes them, and anything not ending in .aar is dropped.
     */
    static List<Path> readList(Path f) throws IOException {
        List<Path> l = new ArrayList<>();
        if (!Files.isRegularFile(f)) return l;
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return l;
        for (String e : s.split(File.pathSeparator)) {
            e = e.trim();
            if (!e.isEmpty() && e.endsWith(".aar")) l.add(Paths.get(e));
        }
        return l;
    }

    /** groupId-artifactId-version derived from the local-repo path (…/group/artifact/version/x.aar). */
    static String name(Path aar) {
        // Traced on /repo/org/example/lib/1.0/lib-1.0.aar: ver is .../1.0, art is .../lib, grp is
        // .../example, giving "example.lib-1.0". Only the last group directory is used, and a path
        // too short to have a grp gives just "lib-1.0".
        String file = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path ver = aar.getParent();
        Path art = ver == null ? null : ver.getParent();
        Path grp = art == null ? null : art.getParent();
        return (grp != null ? grp.getFileName() + "." : "") + file;
    }

    static String manifestPackage(String xml) {
        // Takes the first package="..." inside the manifest start tag; a single-quoted value does
        // not match and raises IllegalStateException.
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
        if (!m.find()) throw new IllegalStateException("no package attribute in manifest");
        return m.group(1);
    }

    /**
     * Class files of every AAR are merged into one shared classesOut, so a later AAR overwrites an
     * earlier one's same-named file. Only res/, assets/, the manifest and R.txt go to dir; all
     * other entries are ignored.
     */
    static void explodeAar(Path aar, Path dir, Path classesOut) throws IOException {
        Files.createDirectories(classesOut);
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = z.getInputStream(e)) { unjarClasses(in, classesOut); }
                } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml")
                        || n.equals("R.txt")) {
                    Path out = safeResolve(dir, n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = z.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /** First class file extracted into the main classes dir (checked by the up-to-date test). */
    static String firstClass;

    /** Copies the class files and resources of a jar (minus its META-INF signatures/manifest). */
    static void unjarClasses(InputStream jarStream, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(jarStream);
        // Files.copy reads only the current entry from zin, stopping where getNextEntry continues.
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory()) continue;
            // Upper-casing with Locale.ROOT makes the META-INF checks case-insensitive regardless
            // of the default locale.
            String u = n.toUpperCase(Locale.ROOT);
            // Skips only the jar manifest and .SF/.RSA/.DSA signature files; other META-INF
            // content, such as service files, is copied.
            if (u.equals("META-INF/MANIFEST.MF") || (u.startsWith("META-INF/")
                    && (u.endsWith(".SF") || u.endsWith(".RSA") || u.endsWith(".DSA")))) continue;
            Path p = safeResolve(out, n);
            Files.createDirectories(p.getParent());
            Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
            // Static and set once, so it records the first class file across all calls, and main
            // AARs are processed before test AARs.
            if (firstClass == null && n.endsWith(".class")) firstClass = n;
        }
    }

    static Path safeResolve(Path dir, String entry) {
        // normalize folds "..", so an entry like "../x" ends up outside dir and is rejected with
        // IllegalStateException.
        Path p = dir.resolve(entry).normalize();
        if (!p.startsWith(dir)) throw new IllegalStateException("bad zip entry " + entry);
        return p;
    }

    static boolean isNonEmptyDir(Path d) throws IOException {
        if (!Files.isDirectory(d)) return false;
        // Any entry counts, including an empty subdirectory.
        try (Stream<Path> s = Files.list(d)) { return s.findAny().isPresent(); }
    }

    /**
     * A missing directory is a no-op; reverse ordering puts children before their parents, so each
     * directory is already empty when it is deleted.
     */
    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /**
     * Hashes path, size and modification time per file rather than file contents, so merely
     * touching a file triggers a rerun. Missing files hash as "-", res and assets files are sorted
     * for a stable order, and the trailing newline matches the stamp file's text.
     */
    static String fingerprint(Path manifest, Path res, Path assets, Path framework,
                              List<Path> mainAars, List<Path> testAars, Map<String, String> o) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> files = new ArrayList<>();
        files.add(manifest);
        files.add(framework);
        files.addAll(mainAars);
        files.addAll(testAars);
        for (Path d : List.of(res, assets)) {
            if (Files.isDirectory(d)) try (Stream<Path> s = Files.walk(d)) {
                s.filter(Files::isRegularFile).sorted().forEach(files::add);
            }
        }
        for (Path f : files) {
            md.update((f + "|" + (Files.exists(f) ? Files.size(f) + "|" + Files.getLastModifiedTime(f).toMillis() : "-") + "\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        md.update(o.toString().getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(md.digest()) + "\n";
    }
}
