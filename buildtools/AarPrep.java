// Build helper, run by Maven (exec-maven-plugin) in the JDK's single-file mode before compile.
// Unpacks the AARs and apklibs that Maven resolved, puts their classes on the class path, compiles
// the app's and the libraries' res/ with Debian's aapt into R.java and target/resources.ap_, and
// writes the test_config.properties that Robolectric reads.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Prepares Android library archives for a plain JVM build and test run. It reads the main and test
 * library lists from target/aar and unpacks each archive. Jar classes are copied into classes or
 * test-classes, and aapt runs over the app's and libraries' res folders to produce R sources and a
 * resource package. A SHA-256 fingerprint of the lists and input trees is stored in stamp.txt, so
 * a rerun skips all work when nothing changed and the outputs still exist. Every class file copied
 * is recorded, so the next full run can delete exactly those files first.
 */
public class AarPrep {
    /**
     * Set once at the start of main; unpack reads aarDir, so main must assign these before it
     * calls any helper.
     */
    static Path base, target, aarDir;

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        // Arguments are key=value and are split at the first '='. For example, "package=a.b=c"
        // gives key package and value a.b=c. An argument with no '=' makes substring(0, -1) throw.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        base = Paths.get(opt.get("basedir")).toAbsolutePath();
        // Without a target argument, the output folder is basedir/target.
        target = Paths.get(opt.getOrDefault("target", base.resolve("target").toString())).toAbsolutePath();
        aarDir = target.resolve("aar");
        String pkg = opt.get("package");
        List<Path> main = list(aarDir.resolve("main.txt"));
        List<Path> test = list(aarDir.resolve("test.txt"));
        // A test library whose file name equals that of any main library is dropped, so its
        // classes go only to classes and are not copied twice.
        test.removeIf(p -> main.stream().anyMatch(m -> m.getFileName().equals(p.getFileName())));

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        // This script is one of the inputs, so editing it forces a full rerun.
        String stamp = fingerprint(main, test, manifest, res, assets, base.resolve("buildtools/AarPrep.java"));
        Path stampFile = aarDir.resolve("stamp.txt");
        Path rDir = target.resolve("generated-sources/aapt");
        // Skipping needs the stamp to match and every output to exist: the R folder and both copy
        // records. If a clean removed classes but kept target/aar, the work runs again.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.isDirectory(rDir)
                && Files.exists(target.resolve("classes/.aar-copied")) && Files.exists(target.resolve("test-classes/.aar-copied"))) {
            System.out.println("AarPrep: inputs unchanged");
            return;
        }

        // copyClasses appends to the record, so the classes copied last time are deleted first and
        // their record is removed.
        removeCopied(target.resolve("classes"));
        removeCopied(target.resolve("test-classes"));
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        Path apkSrc = target.resolve("generated-sources/apklib");
        // Rebuilt from empty each run, so sources of an apklib no longer listed do not stay
        // behind.
        deleteTree(apkSrc);
        Files.createDirectories(apkSrc);
        for (Path lib : main) {
            Path dir = unpack(lib);
            if (lib.toString().endsWith(".apklib")) {
                // An apklib carries Java sources under src rather than jars; they go to
                // generated-sources/apklib to be compiled with the app.
                copyTree(dir.resolve("src"), apkSrc);
            } else {
                copyClasses(dir, target.resolve("classes"));
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                // aapt 1 cannot read the id tag, so values files are patched before the folder is
                // handed to aapt.
                patchValues(dir.resolve("res"));
                resDirs.add(dir.resolve("res").toString());
            }
            String p = libPackage(dir);
            Path rtxt = dir.resolve("R.txt");
            // An apklib counts as having resources when it has a res folder; an AAR counts only
            // with a non-empty R.txt.
            boolean hasR = lib.toString().endsWith(".apklib") ? Files.isDirectory(dir.resolve("res"))
                    : Files.exists(rtxt) && Files.size(rtxt) > 0;
            // The app's own package is left out because aapt already writes its R from the
            // manifest. LinkedHashSet keeps the first-seen order and drops duplicates.
            if (p != null && hasR && !p.equals(pkg)) packages.add(p);
        }
        // Test libraries add only classes; their resources are not compiled.
        for (Path lib : test) copyClasses(unpack(lib), target.resolve("test-classes"));
        // the app's own code uses com.facebook.R (CompleteListViewHolder), a package no split Facebook module has
        packages.add("com.facebook");

        // Emptied first, so R files of packages no longer listed disappear.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // -f overwrites the output and -m writes R.java into package folders under -J.
        // --auto-add-overlay accepts resources in later -S folders that the earlier ones lack. The
        // app's res is the first -S, followed by the libraries in main-list order.
        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", opt.get("framework"), "-J", rDir.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-S", res.toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.add("--extra-packages");
        // aapt takes the extra packages as one colon-joined argument and writes an R.java for
        // each.
        cmd.add(String.join(":", packages));
        // The exact command is saved so it can be rerun by hand.
        Files.writeString(aarDir.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so aapt cannot stall on a full pipe while this
        // process waits for it to exit.
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = pr.waitFor();
        Files.writeString(aarDir.resolve("aapt.log"), out);
        // Overlay warnings are dropped only from what is printed on failure; aapt.log keeps the
        // full output.
        String shown = Arrays.stream(out.split("\n")).filter(l -> !l.contains("nothing matches overlay file"))
                .collect(Collectors.joining("\n"));
        if (rc != 0) {
            System.err.println(shown);
            throw new IllegalStateException("aapt failed with " + rc + "; see target/aar/aapt.log");
        }
        // the project keeps its own com.zendarix.myappointments.Manifest; aapt's copy would clash with it
        Files.deleteIfExists(rDir.resolve(pkg.replace('.', '/')).resolve("Manifest.java"));

        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        StringBuilder sb = new StringBuilder();
        sb.append("android_merged_manifest=").append(manifest).append('\n');
        sb.append("android_resource_apk=").append(target.resolve("resources.ap_")).append('\n');
        sb.append("android_custom_package=").append(pkg).append('\n');
        if (Files.isDirectory(assets)) sb.append("android_merged_assets=").append(assets).append('\n');
        Files.writeString(cfg, sb.toString());
        // The stamp is written last, so a run that fails at any earlier step leaves the old or no
        // stamp, and the next run redoes everything.
        Files.writeString(stampFile, stamp);
        System.out.println("AarPrep: " + main.size() + " libraries, " + resDirs.size() + " res dirs, R for " + pkg + " and " + packages.size() + " library packages");
    }

    static List<Path> list(Path f) throws IOException {
        // A missing or blank file gives an empty but mutable list; main calls removeIf on the test
        // list.
        if (!Files.exists(f)) return new ArrayList<>();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return new ArrayList<>();
        // The file holds one line of paths joined by the platform path separator, for example
        // "a.aar:b.apklib" on Unix.
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
    }

    static String fingerprint(List<Path> main, List<Path> test, Path... inputs) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // The M and T prefixes make moving a library between the lists change the hash. Library
        // archives enter only by path, not content.
        for (Path p : main) md.update(("M" + p).getBytes(StandardCharsets.UTF_8));
        for (Path p : test) md.update(("T" + p).getBytes(StandardCharsets.UTF_8));
        for (Path in : inputs) {
            if (!Files.exists(in)) continue;
            try (Stream<Path> s = Files.walk(in)) {
                // Files are sorted and each one's path is hashed along with its bytes. The hash
                // therefore ignores walk order but changes when a file is renamed, added or
                // removed. A missing input is skipped.
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    md.update(f.toString().getBytes(StandardCharsets.UTF_8));
                    md.update(Files.readAllBytes(f));
                }
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static Path unpack(Path lib) throws IOException {
        // For example, foo-1.2.aar unpacks to target/aar/foo-1.2; the old folder is deleted first
        // so no stale files remain.
        String name = lib.getFileName().toString().replaceAll("\\.(aar|apklib)$", "");
        Path dir = aarDir.resolve(name);
        deleteTree(dir);
        unzip(Files.newInputStream(lib), dir);
        return dir;
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path would leave dir, such as "../x", are skipped.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parents are created per file because zips need not hold directory entries.
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Extracts classes.jar and libs/*.jar of an unpacked AAR into dest, and records what it wrote. */
    static void copyClasses(Path dir, Path dest) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        Files.createDirectories(dest);
        Path record = dest.resolve(".aar-copied");
        // APPEND lets several libraries write to the same record in one run; removeCopied has
        // already cleared it.
        try (Writer w = Files.newBufferedWriter(record, StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
            for (Path jar : jars)
                try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
                    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                        // Jars' manifests and signature files are not copied.
                        if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                        Path out = dest.resolve(e.getName()).normalize();
                        if (!out.startsWith(dest)) continue;
                        Files.createDirectories(out.getParent());
                        Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
                        // Entry names are recorded relative to dest. A class in two jars is
                        // overwritten by the later jar and listed twice, which removeCopied
                        // tolerates through deleteIfExists.
                        w.write(e.getName() + "\n");
                    }
                }
        }
    }

    static void removeCopied(Path dest) throws IOException {
        Path record = dest.resolve(".aar-copied");
        if (!Files.exists(record)) return;
        // Only recorded files are deleted; emptied package folders stay.
        for (String n : Files.readAllLines(record)) if (!n.isEmpty()) Files.deleteIfExists(dest.resolve(n));
        Files.delete(record);
    }

    /** aapt 1 does not know aapt2's <id name="x"/> tag in values files. */
    static void patchValues(Path res) throws IOException {
        Pattern id = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files directly in a folder whose name starts with "values" are touched,
            // such as values, values-v21 or values-de.
            for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String x = Files.readString(f);
                // For example, <id name="foo"/> becomes <item type="id" name="foo"/>. Only the
                // self-closing form with a name attribute alone matches.
                String y = id.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // A file is rewritten only when something changed.
                if (!x.equals(y)) Files.writeString(f, y);
            }
        }
    }

    static String libPackage(Path dir) throws IOException {
        Path m = dir.resolve("AndroidManifest.xml");
        if (!Files.exists(m)) return null;
        // Returns the first package="..." in the manifest, or null when there is no manifest or no
        // match.
        Matcher x = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(m));
        return x.find() ? x.group(1) : null;
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Relative paths are kept. A file with the same relative path as one from an
                // earlier apklib replaces it, so the later library in the list wins.
                Path out = to.resolve(from.relativize(f).toString());
                Files.createDirectories(out.getParent());
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each folder is empty when it is
            // deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
