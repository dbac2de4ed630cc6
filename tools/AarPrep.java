import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * What the Android Gradle plugin would do for a unit-test build, for plain Maven. Run as a
 * single-file program: java tools/AarPrep.java BASEDIR FRAMEWORK_RES_APK AAR_PATH_LIST [EXTRA_R_PACKAGES]
 *
 * 1. unpacks every AAR's classes.jar (and libs/*.jar) into target/classes (compile + test class path);
 * 2. copies its res/ to target/aar/NAME/res, making it digestible for the API-29 aapt2:
 *    inlines <macro> resources, drops configs newer than -v29;
 * 3. aapt2 compile (each AAR + app res/), aapt2 link -> target/app.ap_ and the app's R.java;
 * 4. writes one R class per AAR package whose nested classes extend the app's (so the library
 *    code's R.x.y fields resolve to the final merged ids);
 * 5. writes com/android/tools/test_config.properties so Robolectric loads target/app.ap_.
 * Skips all work when target/app.ap_ is newer than every input.
 */
public class AarPrep {
  static final Pattern PKG = Pattern.compile("package=\"([^\"]+)\"");
  static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");
  static final Pattern NEW_CONFIG = Pattern.compile("^res/[^/]*-v(\\d+)/");
  // framework attributes newer than API 29 that default-config library resources declare
  // (core's <declare-styleable name="ColorStateListItem"> uses android:lStar); ids from android-all's android.R
  static final String[][] FRAMEWORK_EXTRA = {{"attr", "lStar", "0x01010647", "<attr name=\"lStar\" format=\"float\"/>"}};

  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]).toAbsolutePath(), target = base.resolve("target");
    Path manifest = base.resolve("src/main/AndroidManifest.xml"), res = base.resolve("src/main/res"), apk = target.resolve("app.ap_");
    Path work = target.resolve("aar"), classes = target.resolve("classes"), gen = target.resolve("generated-sources/r");
    String frameworkRes = args[1];
    if (!Files.exists(Paths.get(frameworkRes))) {
      throw new IllegalStateException(frameworkRes + " missing: apt-get install -y aapt android-framework-res");
    }
    List<Path> aars = Arrays.stream(args.length > 2 ? args[2].split(File.pathSeparator) : new String[0])
        .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());

    long newestInput = Stream.of(base.resolve("pom.xml"), manifest, res, base.resolve("tools"))
        .flatMap(AarPrep::walk).mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
    if (Files.exists(apk) && apk.toFile().lastModified() > newestInput && Files.isDirectory(gen)) {
      System.out.println("AarPrep: " + apk + " is up to date");
      return;
    }
    delete(work);
    delete(gen);
    Files.createDirectories(classes);
    Files.createDirectories(gen);
    String appPackage = match(PKG, Files.readString(manifest));

    // 1+2: unpack
    List<Path> flats = new ArrayList<>();
    Set<String> libPackages = new TreeSet<>();
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Map<String, byte[]> resFiles = new TreeMap<>();
      String pkg = null;
      boolean hasSymbols = false;
      try (ZipFile zip = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zip.entries())) {
          String n = e.getName();
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            unjar(zip.getInputStream(e), classes);
          } else if (n.equals("AndroidManifest.xml")) {
            pkg = match(PKG, new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
          } else if (n.equals("R.txt")) {
            hasSymbols = e.getSize() > 0;
          } else if (n.startsWith("res/") && !e.isDirectory()) {
            Matcher m = NEW_CONFIG.matcher(n);
            if (!m.find() || Integer.parseInt(m.group(1)) <= 29) resFiles.put(n, zip.getInputStream(e).readAllBytes());
          }
        }
      }
      if (hasSymbols && pkg != null && !pkg.equals(appPackage)) libPackages.add(pkg);
      if (resFiles.isEmpty()) continue;
      Map<String, String> macros = new HashMap<>();
      for (Map.Entry<String, byte[]> f : resFiles.entrySet()) {
        if (!f.getKey().startsWith("res/values")) continue;
        String xml = new String(f.getValue(), StandardCharsets.UTF_8);
        Matcher m = MACRO.matcher(xml);
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
        if (!macros.isEmpty()) f.setValue(m.replaceAll("").getBytes(StandardCharsets.UTF_8));
      }
      Path dir = work.resolve(name);
      for (Map.Entry<String, byte[]> f : resFiles.entrySet()) {
        byte[] bytes = f.getValue();
        if (!macros.isEmpty() && f.getKey().endsWith(".xml")) {
          String xml = new String(bytes, StandardCharsets.UTF_8);
          for (int i = 0; i < 10 && MACRO_REF.matcher(xml).find(); i++) { // macros may name macros
            xml = MACRO_REF.matcher(xml).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
          }
          bytes = xml.getBytes(StandardCharsets.UTF_8);
        }
        Path out = dir.resolve(f.getKey());
        Files.createDirectories(out.getParent());
        Files.write(out, bytes);
      }
      Path flat = work.resolve(name + ".zip");
      aapt2("compile", "--dir", dir.resolve("res").toString(), "-o", flat.toString());
      flats.add(flat);
    }

    // packages of the app's own code that name an R of their own (app.tv.R) get one too
    if (args.length > 3) libPackages.addAll(Arrays.asList(args[3].split(",")));

    // the few framework resources newer than the API-29 framework-res.apk, as a second "android" package
    Path ext = work.resolve("android-ext");
    StringBuilder values = new StringBuilder("<resources>\n");
    for (String[] r : FRAMEWORK_EXTRA) {
      values.append(r[3]).append("\n<public type=\"").append(r[0]).append("\" name=\"").append(r[1])
          .append("\" id=\"").append(r[2]).append("\"/>\n");
    }
    Files.createDirectories(ext.resolve("res/values"));
    Files.writeString(ext.resolve("res/values/public.xml"), values + "</resources>\n");
    Files.writeString(ext.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
    aapt2("compile", "--dir", ext.resolve("res").toString(), "-o", ext + ".zip");
    aapt2("link", "-x", "--allow-reserved-package-id", "--manifest", ext.resolve("AndroidManifest.xml").toString(),
        "-R", ext + ".zip", "--auto-add-overlay", "-o", ext + ".apk");

    // 3: compile the app's res, link everything (overlay order: low priority first, app last)
    Path appFlat = work.resolve("app.zip");
    aapt2("compile", "--dir", res.toString(), "-o", appFlat.toString());
    List<String> link = new ArrayList<>(List.of("link", "-o", apk.toString(), "--manifest", manifest.toString(),
        "-I", frameworkRes, "-I", ext + ".apk", "--auto-add-overlay", "--java", gen.toString(),
        "--output-text-symbols", target.resolve("R.txt").toString()));
    Collections.reverse(flats); // Maven lists direct dependencies first: give them the higher priority
    for (Path f : flats) link.addAll(List.of("-R", f.toString()));
    link.addAll(List.of("-R", appFlat.toString()));
    aapt2(link.toArray(new String[0]));

    // 4: app R with non-final nested classes; library R classes extend them
    Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
    String r = Files.readString(appR).replace("public static final class ", "public static class ");
    Files.writeString(appR, r);
    List<String> types = match(Pattern.compile("public static class (\\w+) "), r, 1);
    for (String pkg : libPackages) {
      StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
      for (String t : types) src.append("  public static final class ").append(t).append(" extends ")
          .append(appPackage).append(".R.").append(t).append(" {}\n");
      Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, src.append("}\n"));
    }

    // 5: tell Robolectric (binary resources mode) where the compiled resources are
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", manifest.toString());
    p.setProperty("android_resource_apk", apk.toString());
    p.setProperty("android_custom_package", appPackage);
    Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(config.getParent());
    try (Writer w = Files.newBufferedWriter(config)) { p.store(w, "written by tools/AarPrep.java"); }
    System.out.println("AarPrep: " + aars.size() + " aars, " + libPackages.size() + " library R classes, " + apk);
  }

  static void aapt2(String... args) throws Exception {
    List<String> cmd = new ArrayList<>(List.of("aapt2"));
    cmd.addAll(Arrays.asList(args));
    Process p;
    try {
      p = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      throw new IllegalStateException("aapt2 not found: apt-get install -y aapt android-framework-res", e);
    }
    if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
  }

  static void unjar(InputStream in, Path dest) throws IOException {
    try (ZipInputStream jar = new ZipInputStream(in)) {
      for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
        if (e.isDirectory() || e.getName().startsWith("META-INF/MANIFEST")) continue;
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String match(Pattern p, String s) {
    Matcher m = p.matcher(s);
    return m.find() ? m.group(1) : null;
  }

  static List<String> match(Pattern p, String s, int group) {
    List<String> all = new ArrayList<>();
    for (Matcher m = p.matcher(s); m.find(); ) all.add(m.group(group));
    return all;
  }

  static Stream<Path> walk(Path p) {
    try {
      return Files.exists(p) ? Files.walk(p).collect(Collectors.toList()).stream() : Stream.empty();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  static void delete(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
