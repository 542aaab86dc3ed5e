#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AAR dependencies listed in target/aars.txt,
puts their classes into target/classes, compiles the app's and the libraries' res/ with Debian's aapt
into target/resources.ap_, writes the R classes of the app and of every library package into
target/generated-sources/r, and the test_config.properties through which Robolectric finds the
manifest and the resources."""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
CLASSES = os.path.join(TARGET, "classes")
R_DIR = os.path.join(TARGET, "generated-sources", "r")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "de.ixralio.onlinecheckin"


def write_if_changed(path, text):
    if os.path.exists(path) and open(path, encoding="utf-8").read() == text:
        return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def fix_res(res):
    """Rewrites what aapt v1 can't read in a library's res/ (see BUILD-FACTS)."""
    for folder in os.listdir(res):
        path = os.path.join(res, folder)
        if folder.endswith("-v31"):
            shutil.rmtree(path)
            continue
        for name in os.listdir(path):
            file = os.path.join(path, name)
            if not name.endswith(".xml"):
                continue
            text = open(file, encoding="utf-8").read()
            new = text
            if folder.startswith("values"):
                new = re.sub(r"<id name=(\"[^\"]*\")\s*/>", r'<item type="id" name=\1/>', new)
                new = re.sub(r"<id name=(\"[^\"]*\")>\s*</id>", r'<item type="id" name=\1/>', new)
                new = re.sub(r"(<attr name=\"android:[^\"]*\")\s+format=\"[^\"]*\"", r"\1", new)
                new = re.sub(r"<attr format=\"[^\"]*\"\s+(name=\"android:[^\"]*\")", r"<attr \1", new)
                new = re.sub(r"<dimen name=(\"[^\"]*\")>([^<]*%)</dimen>",
                             r'<item type="dimen" format="fraction" name=\1>\2</item>', new)
            else:
                new = new.replace("\"@id/", "\"@+id/")
            if new != text:
                with open(file, "w", encoding="utf-8") as f:
                    f.write(new)


def unpack(aar):
    """Unpacks one AAR once; returns (package, res folder or None)."""
    out = os.path.join(TARGET, "aar", os.path.basename(aar)[:-4])
    if not os.path.exists(os.path.join(out, ".done")):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jar = os.path.join(out, "classes.jar")
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(CLASSES, [n for n in z.namelist() if n.endswith(".class")])
        if os.path.isdir(os.path.join(out, "res")):
            fix_res(os.path.join(out, "res"))
        open(os.path.join(out, ".done"), "w").close()
    package = re.search(r"package=\"([^\"]+)\"", open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
    res = os.path.join(out, "res")
    has_res = os.path.isdir(res) and any(os.listdir(os.path.join(res, d)) for d in os.listdir(res))
    return package, (res if has_res else None)


def read_symbols(path):
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def r_class(package, entries):
    """entries: {kind: [(java type, name, value)]} as R.txt gives them."""
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(entries):
        lines.append("    public static final class %s {" % kind)
        for java_type, name, value in entries[kind]:
            lines.append("        public static final %s %s = %s;" % (java_type, name, value))
        lines.append("    }")
    lines.append("}")
    return "\n".join(lines) + "\n"


def main():
    aars = [a for a in open(os.path.join(TARGET, "aars.txt")).read().strip().split(os.pathsep) if a]
    libraries = [unpack(a) for a in aars]
    res_dirs = [APP_RES] + [res for _, res in libraries if res]
    lib_packages = sorted({pkg for pkg, res in libraries if res} - {APP_PACKAGE})
    symbols_dir = os.path.join(TARGET, "r-txt")
    java_dir = os.path.join(TARGET, "r-java")
    os.makedirs(symbols_dir, exist_ok=True)
    os.makedirs(java_dir, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK,
               "-J", java_dir, "--output-text-symbols", symbols_dir,
               "-F", os.path.join(TARGET, "resources.ap_")]
    for res in res_dirs:
        command += ["-S", res]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)
    app_r = os.path.join(APP_PACKAGE.replace(".", "/"), "R.java")
    write_if_changed(os.path.join(R_DIR, app_r), open(os.path.join(java_dir, app_r), encoding="utf-8").read())

    # A library's R holds the symbols of its own R.txt, with the values the app's resources got.
    app_symbols = read_symbols(os.path.join(symbols_dir, "R.txt"))
    for aar, (package, res) in zip(aars, libraries):
        r_txt = os.path.join(TARGET, "aar", os.path.basename(aar)[:-4], "R.txt")
        if package not in lib_packages or not os.path.exists(r_txt):
            continue
        entries = {}
        for (kind, name), (java_type, value) in read_symbols(r_txt).items():
            if (kind, name) in app_symbols:
                java_type, value = app_symbols[(kind, name)]
            entries.setdefault(kind, []).append((java_type, name, value))
        write_if_changed(os.path.join(R_DIR, package.replace(".", "/"), "R.java"), r_class(package, entries))

    write_if_changed(os.path.join(CLASSES, "com", "android", "tools", "test_config.properties"),
                     "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                     % (MANIFEST, os.path.join(TARGET, "resources.ap_"), APP_PACKAGE))


if __name__ == "__main__":
    main()
