// Build step, run by maven-antrun-plugin: Maven puts no AAR on a class path, so this unpacks the
// classes of each AAR in the given folder into the class output (androidx.test:monitor's, which
// Robolectric needs, into the test class output) and compiles each library's R class from its
// R.txt, since only the Android Gradle plugin would write those. Resource ids are made up
// (distinct, 0x7fTTNNNN): the libraries' resources themselves are not packaged here.
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.tools.ToolProvider;

/**
 * Runs once per build as a plain main. Both maps below are static, so the ids they hand out are
 * unique across every AAR handled in one run, not per library.
 */
public class UnpackAars {
  /**
   * Maps each resource type name to its type number, given in first-seen order from 1. If the
   * first R.txt lists attr and then color, attr gets 1 and color gets 2.
   */
  private static final Map<String, Integer> TYPE_IDS = new LinkedHashMap<>();
  /**
   * Counts the ids handed out so far for each type name across all libraries, so a second
   * library's first color continues where the first library's colors stopped.
   */
  private static final Map<String, Integer> NEXT_ENTRY = new LinkedHashMap<>();

  public static void main(String[] args) throws Exception {
    // The arguments are the AAR folder, the main class output and the test class output, in that
    // order. With fewer than three, main throws before anything is written.
    Path aars = Paths.get(args[0]);
    Path classes = Paths.get(args[1]);
    Path testClasses = Paths.get(args[2]);
    // Generated R sources go in a subfolder of the AAR folder. Their paths are collected in rFiles
    // for one javac run at the end.
    Path rSources = aars.resolve("r-sources");
    List<String> rFiles = new ArrayList<>();
    try (DirectoryStream<Path> found = Files.newDirectoryStream(aars, "*.aar")) {
      for (Path aar : found) {
        // Only AARs whose file name begins with monitor go to the test class output, and they get
        // no R class.
        boolean forTests = aar.getFileName().toString().startsWith("monitor");
        try (ZipFile zip = new ZipFile(aar.toFile())) {
          ZipEntry jar = zip.getEntry("classes.jar");
          if (jar != null) {
            unzip(zip.getInputStream(jar), forTests ? testClasses : classes);
          }
          ZipEntry rTxt = zip.getEntry("R.txt");
          String manifest = read(zip.getInputStream(zip.getEntry("AndroidManifest.xml")));
          Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
          // An R class is made only when the AAR has an R.txt and its manifest has a package
          // attribute. The first such attribute names the class's package.
          if (!forTests && rTxt != null && pkg.find()) {
            String r = libraryR(pkg.group(1), read(zip.getInputStream(rTxt)));
            if (r != null) {
              // A package such as a.b.c is written to r-sources/a/b/c/R.java.
              Path file = rSources.resolve(pkg.group(1).replace('.', '/')).resolve("R.java");
              Files.createDirectories(file.getParent());
              Files.writeString(file, r);
              rFiles.add(file.toString());
            }
          }
        }
      }
    }
    if (!rFiles.isEmpty()) {
      // The R classes compile straight into the main class output, next to the unpacked library
      // classes. A nonzero javac status aborts the step.
      List<String> javac = new ArrayList<>(List.of("-nowarn", "-d", classes.toString()));
      javac.addAll(rFiles);
      if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
        throw new IllegalStateException("library R classes did not compile");
      }
    }
  }

  private static void unzip(InputStream jar, Path into) throws Exception {
    try (ZipInputStream in = new ZipInputStream(jar)) {
      for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
        // Normalizing first makes an entry like ../x resolve outside the target, and the
        // startsWith test then skips it. Directory entries are skipped because each file creates
        // its own parent folders.
        Path target = into.resolve(entry.getName()).normalize();
        if (!target.startsWith(into) || entry.isDirectory()) continue;
        Files.createDirectories(target.getParent());
        // A class found in more than one jar is overwritten by whichever jar comes later, and
        // DirectoryStream gives no fixed order.
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** R.txt lines read "int type name 0x0" or "int[] styleable name { ... }"; styleable values stay. */
  private static String libraryR(String pkg, String rTxt) {
    Map<String, StringBuilder> types = new LinkedHashMap<>();
    for (String line : rTxt.split("\n")) {
      // The limit of 4 keeps a styleable array such as { 0x1, 0x2 } whole in parts[3]. The trim
      // also drops a trailing carriage return.
      String[] parts = line.trim().split(" ", 4);
      if (parts.length < 4) continue;
      String value = parts[3];
      // Only plain int lines outside styleable get a made-up id. int[] arrays and styleable index
      // ints keep their R.txt value.
      if (parts[0].equals("int") && !parts[1].equals("styleable")) {
        int type = TYPE_IDS.computeIfAbsent(parts[1], t -> TYPE_IDS.size() + 1);
        // merge returns the new count, so the first color gets entry 0 and the next gets 1. With
        // color as type 2, these become 0x7f020000 and 0x7f020001.
        int entry = NEXT_ENTRY.merge(parts[1], 1, Integer::sum) - 1;
        // %02x and %04x are minimum widths, so past 255 types or 65535 entries of one type the
        // literal just grows longer.
        value = String.format("0x7f%02x%04x", type, entry);
      }
      types.computeIfAbsent(parts[1], t -> new StringBuilder())
          .append("    public static ").append(parts[0]).append(' ').append(parts[2])
          .append(" = ").append(value).append(";\n");
    }
    // When no line had four parts, main writes no file for this library.
    if (types.isEmpty()) return null;
    StringBuilder r = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
    types.forEach((type, fields) ->
        r.append("  public static final class ").append(type).append(" {\n").append(fields).append("  }\n"));
    return r.append("}\n").toString();
  }

  private static String read(InputStream in) throws Exception {
    // Try-with-resources on the parameter closes the entry stream even when reading fails.
    try (in) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
