#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): what the Android Gradle plugin would do, done with Debian's aapt.

1. Unpacks every AAR that Maven copied to target/aar: its classes.jar and libs/*.jar go into target/classes
   (so they are on the compile and test class path), its res/ into target/aar-res/<name>.
2. Pins the view ids to the values of the six R$id.java files (target/gen-res/values/ids_public.xml).
3. Runs aapt: R.java for the app's 16 packages and for every library package that reads its own R
   (target/generated-sources/r), and the resource APK that Robolectric loads (target/resources.ap_).
4. Writes ARouter's route tables (what its annotation processor would write) from the @Route annotations of the
   built sources: one IRouteGroup a group and the IRouteRoot ARouter$$Root$$app that lists them
   (target/generated-sources/r/com/alibaba/android/arouter/routes).
5. Runs protoc over src/main/proto (the push channel's messages) into the same generated folder.
6. Writes com/android/tools/test_config.properties, which tells Robolectric where the manifest and the
   resource APK are.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.talrivan.driver"
APP_R_PACKAGES = [
    "com.torsavio.module.business", "com.torsavio.module.basecommon", "com.dorrenor.ordermodule",
    "com.dorrenor.module.personmodule", "com.dorrenor.widget", "com.evvemex.csg.lv5.sdk", "com.zhihu.matisse",
    "com.bralevex.library.activity", "com.bralevex.library.appeal", "com.bralevex.library.covid",
    "com.bralevex.library.baselibrary", "com.bralevex.library.takephoto.camera", "com.bralevex.library.order",
    "com.bralevex.library.tencent", "com.bralevex.library.login", "com.bralevex.library.webview",
]


def unpack_aars():
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aar-x", name)
        stamp = os.path.join(out, ".done")
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if not member.startswith("META-INF/") or member.startswith("META-INF/services/") \
                                    or member.endswith(".kotlin_module"):
                                z.extract(member, classes)
            res = os.path.join(out, "res")
            if os.path.isdir(res):
                fix_library_res(res, os.path.join(T, "aar-res", name))
            open(stamp, "w").close()
        manifest = os.path.join(out, "AndroidManifest.xml")
        if os.path.exists(os.path.join(T, "aar-res", name)):
            res_dirs.append(os.path.join(T, "aar-res", name))
            packages.append(re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1))
        elif os.path.exists(os.path.join(out, "R.txt")) and os.path.getsize(os.path.join(out, "R.txt")) > 0:
            packages.append(re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1))
    return packages, res_dirs


def fix_library_res(src, dst):
    """Rewrites what aapt 1 (API 29) can't read in library resources built for newer tools."""
    shutil.rmtree(dst, ignore_errors=True)
    for folder in os.listdir(src):
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) > 29:
            continue
        for path in glob.glob(os.path.join(src, folder, "*")):
            out = os.path.join(dst, folder, os.path.basename(path))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not path.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
            text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            text = re.sub(r'\s+app:lStar="[^"]*"', "", text)
            if folder.startswith("layout") or folder.startswith("menu"):
                text = text.replace('"@id/', '"@+id/')
            if folder.startswith("values"):
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = drop_duplicate_attrs(text)
                text = re.sub(r'<item name="android:lStar">[^<]*</item>', "", text)
                text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
                text = re.sub(r'<macro\b[^>]*>.*?</macro>', "", text, flags=re.S)
            open(out, "w", encoding="utf-8").write(text)


def drop_duplicate_attrs(text):
    def one_styleable(m):
        body = m.group(0)
        seen, kept = {}, []
        attrs = re.findall(r"<attr\b[^>]*?(?:/>|>.*?</attr>)", body, flags=re.S)
        for a in attrs:
            n = re.search(r'name="([^"]+)"', a).group(1)
            if n in seen:
                if "format=" in a or "<enum" in a or "<flag" in a:
                    body = body.replace(seen[n], "", 1)
                    seen[n] = a
                else:
                    body = body.replace(a, "", 1) if body.count(a) > 1 else body[::-1].replace(a[::-1], "", 1)[::-1]
            else:
                seen[n] = a
        return body
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", one_styleable, text, flags=re.S)


def pinned_ids():
    ids = {}
    for f in glob.glob(os.path.join(ROOT, "src/main/java/**/R$id.java"), recursive=True):
        for name, value in re.findall(r"public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", open(f).read()):
            ids[name] = int(value, 0)
    out = os.path.join(T, "gen-res", "values")
    os.makedirs(out, exist_ok=True)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for name, value in sorted(ids.items(), key=lambda kv: kv[1]):
        lines.append(f'    <item type="id" name="{name}"/>')
        lines.append(f'    <public type="id" name="{name}" id="0x{value:08x}"/>')
    lines.append("</resources>")
    text = "\n".join(lines) + "\n"
    path = os.path.join(out, "ids_public.xml")
    if not os.path.exists(path) or open(path).read() != text:
        open(path, "w").write(text)
    return os.path.join(T, "gen-res")


def route_tables(gen):
    """@Route(path = "/group/name") classes of the built sources -> ARouter route groups."""
    routes = {}
    src = os.path.join(T, "src-built")
    for path in glob.glob(os.path.join(src, "**", "*.*"), recursive=True):
        if not path.endswith((".kt", ".java")):
            continue
        text = open(path, encoding="utf-8").read()
        package = re.search(r"^package\s+([\w.]+)", text, flags=re.M)
        for m in re.finditer(r'@Route\(\s*path\s*=\s*"(/[^"/]+/[^"]*)"[^)]*\)\s*(?:@\w+(?:\([^)]*\))?\s*)*'
                             r'(?:(?:public|internal|open|final|abstract)\s+)*(?:class|object)\s+(\w+)', text):
            routes.setdefault(m.group(1).split("/")[1], []).append((m.group(1), package.group(1) + "." + m.group(2)))
    out = os.path.join(gen, "com", "alibaba", "android", "arouter", "routes")
    os.makedirs(out, exist_ok=True)
    head = ("package com.alibaba.android.arouter.routes;\n\n"
            "import com.alibaba.android.arouter.facade.enums.RouteType;\n"
            "import com.alibaba.android.arouter.facade.model.RouteMeta;\n"
            "import com.alibaba.android.arouter.facade.template.*;\n"
            "import java.util.Map;\n\n")
    root = [head, "public class ARouter$$Root$$app implements IRouteRoot {\n",
            "  @Override public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {\n"]
    for group, entries in sorted(routes.items()):
        name = "ARouter$$Group$$" + re.sub(r"\W", "_", group)
        root.append(f'    routes.put("{group}", {name}.class);\n')
        body = [head, f"public class {name} implements IRouteGroup {{\n",
                "  private static RouteType type(Class<?> c) {\n"
                "    if (IProvider.class.isAssignableFrom(c)) return RouteType.PROVIDER;\n"
                "    if (android.app.Service.class.isAssignableFrom(c)) return RouteType.SERVICE;\n"
                "    if (androidx.fragment.app.Fragment.class.isAssignableFrom(c) || android.app.Fragment.class.isAssignableFrom(c)) return RouteType.FRAGMENT;\n"
                "    return RouteType.ACTIVITY;\n  }\n\n",
                "  @Override public void loadInto(Map<String, RouteMeta> atlas) {\n"]
        for route, cls in sorted(entries):
            body.append(f'    atlas.put("{route}", RouteMeta.build(type({cls}.class), {cls}.class, "{route}", "{group}", null, -1, -2147483648));\n')
        body.append("  }\n}\n")
        open(os.path.join(out, name + ".java"), "w").write("".join(body))
    root.append("  }\n}\n")
    open(os.path.join(out, "ARouter$$Root$$app.java"), "w").write("".join(root))


def restore_lstar(gen):
    """aapt 1 knows no android:lStar (API 31), so fix_library_res drops it; androidx.core still reads
    R.styleable.ColorStateListItem_android_lStar. Put the framework attribute (0x01010647) back into that array."""
    lstar = 0x01010647
    for path in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(path, encoding="utf-8").read()
        m = re.search(r"(public static final int\[\] ColorStateListItem = \{)([^}]*)(\})", text)
        if not m or "ColorStateListItem_android_lStar" in text:
            continue
        ids = sorted([int(x, 16) for x in m.group(2).replace(",", " ").split()] + [lstar])
        at = ids.index(lstar)
        text = text[:m.start(2)] + " " + ", ".join("0x%08x" % i for i in ids) + " " + text[m.end(2):]
        text = re.sub(r"(public static final int ColorStateListItem_\w+ = )(\d+);",
                      lambda f: f.group(1) + str(int(f.group(2)) + (int(f.group(2)) >= at)) + ";", text)
        text = text.replace("public static final int ColorStateListItem_android_color",
                            "public static final int ColorStateListItem_android_lStar = %d;\n"
                            "        public static final int ColorStateListItem_android_color" % at, 1)
        open(path, "w", encoding="utf-8").write(text)


def main():
    packages, aar_res = unpack_aars()
    gen_res = pinned_ids()
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = [p for p in APP_R_PACKAGES + sorted(set(packages)) if p != APP_PACKAGE]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen,
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src/main/res"), "-S", gen_res]
    for d in aar_res:
        cmd += ["-S", d]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(extra), "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)
    restore_lstar(gen)
    route_tables(gen)
    protos = sorted(glob.glob(os.path.join(ROOT, "src/main/proto", "*.proto")))
    if protos:
        subprocess.run(["protoc", "--proto_path=" + os.path.join(ROOT, "src/main/proto"), "--java_out=" + gen] + protos,
                       check=True)
    props = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n")
        f.write(f"android_resource_apk={T}/resources.ap_\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    main()
