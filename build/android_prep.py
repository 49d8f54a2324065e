#!/usr/bin/env python3
"""Android steps that Maven can't do, run at generate-sources (see pom.xml).

1. Unpacks each AAR that copy-dependencies put in target/aar/{main,all}: classes.jar and libs/*.jar
   into target/classes (test-only AARs into target/test-classes), res/ into target/aar-res.
2. Merges the libraries' manifests into the app's and compiles the resources with Debian's aapt
   against framework-res.apk into target/android/resources.ap_.
3. Writes each library's R class (only the entries its R.txt names); the app's own R.java and
   androidx/navigation/common/R.java are the committed ones, checked against aapt's ids.
4. Writes com/android/tools/test_config.properties, which Robolectric reads.
"""
import io, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
SRC = os.path.join(ROOT, 'src/main/java')
APP_PKG = 'cn.com.torneren.app.driverassistant'
COMMITTED_R = {APP_PKG, 'androidx.navigation.common'}
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
A = '{http://schemas.android.com/apk/res/android}'
ET.register_namespace('android', A[1:-1])
ET.register_namespace('tools', 'http://schemas.android.com/tools')


def unpack_aars():
    main = set(os.listdir(os.path.join(T, 'aar/main')))
    libs = []
    stamp = os.path.join(T, 'aar/.unpacked')
    fresh = not (os.path.exists(stamp) and open(stamp).read() == repr(sorted(os.listdir(os.path.join(T, 'aar/all')))))
    for name in sorted(os.listdir(os.path.join(T, 'aar/all'))):
        path = os.path.join(T, 'aar/all', name)
        dest = os.path.join(T, 'classes' if name in main else 'test-classes')
        res_dir = os.path.join(T, 'aar-res', name[:-4])
        with zipfile.ZipFile(path) as z:
            manifest = ET.fromstring(z.read('AndroidManifest.xml'))
            names = z.namelist()
            rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
            if fresh:
                shutil.rmtree(res_dir, ignore_errors=True)
                for n in names:
                    if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                        with open_jar(z, n) as j:
                            for e in j.namelist():
                                if not e.endswith('/') and e != 'META-INF/MANIFEST.MF':
                                    j.extract(e, dest)
                    elif n.startswith('res/') and not n.endswith('/'):
                        z.extract(n, res_dir)
        has_res = os.path.isdir(os.path.join(res_dir, 'res'))
        if has_res and fresh:
            fix_library_res(os.path.join(res_dir, 'res'))
        libs.append((manifest.get('package'), manifest, rtxt, os.path.join(res_dir, 'res') if has_res else None))
    if fresh:
        open(stamp, 'w').write(repr(sorted(os.listdir(os.path.join(T, 'aar/all')))))
    return libs


def open_jar(z, n):
    return zipfile.ZipFile(io.BytesIO(z.read(n)))


def fix_library_res(res):
    """Three things in AndroidX resources stop Debian's aapt (API 29); each is fixed on the copy."""
    for d, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(d, f)
            s = open(p, encoding='utf-8').read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            t = t.replace('android:lStar', 'lStar').replace('<attr name="android:lStar"', '<attr name="lStar"')
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)


def known_attrs():
    """Attribute names that framework-res.apk (API 29) knows."""
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+):', out))


def merge_manifests(libs):
    app = ET.parse(os.path.join(ROOT, 'src/main/AndroidManifest.xml')).getroot()
    application = app.find('application')
    named = {(e.tag, e.get(A + 'name')): e for e in application}
    perms = {e.get(A + 'name') for e in app.findall('uses-permission')}
    for pkg, m, _, _ in libs:
        for e in m.findall('uses-permission'):
            if e.get(A + 'name') not in perms:
                perms.add(e.get(A + 'name'))
                app.insert(0, e)
        la = m.find('application')
        for e in (la if la is not None else []):
            key = (e.tag, e.get(A + 'name'))
            if key in named:  # same component in several libraries (InitializationProvider): merge its meta-data
                have = {c.get(A + 'name') for c in named[key]}
                for c in e:
                    if c.get(A + 'name') not in have:
                        named[key].append(c)
            else:
                named[key] = e
                application.append(e)
    attrs = known_attrs()
    for e in app.iter():
        for k in list(e.attrib):
            if k.startswith('{http://schemas.android.com/tools}') or (k.startswith(A) and k[len(A):] not in attrs):
                del e.attrib[k]
            elif '${applicationId}' in e.attrib[k]:
                e.attrib[k] = e.attrib[k].replace('${applicationId}', APP_PKG)
    os.makedirs(os.path.join(T, 'android'), exist_ok=True)
    path = os.path.join(T, 'android/AndroidManifest.xml')
    ET.ElementTree(app).write(path, encoding='utf-8', xml_declaration=True)
    return path


def r_entries(java):
    """{(type, name): declaration} of an aapt R.java."""
    out = {}
    java = re.sub(r'/\*.*?\*/', '', java, flags=re.S)
    for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', java, re.S):
        for decl in body.split(';'):
            m = re.search(r'public static final int(\[\])? (\w+)\s*=', decl)
            if m:
                out[(cls, m.group(2))] = decl.strip()
    return out


def write_library_r(gen, libs):
    app_r = open(os.path.join(gen, *APP_PKG.split('.'), 'R.java'), encoding='utf-8').read()
    entries = r_entries(app_r)
    for pkg, _, rtxt, _ in libs:
        wanted = {}
        for line in rtxt.splitlines():
            p = line.split()
            if len(p) >= 3:
                wanted.setdefault(p[1], []).append(p[2])
        if not wanted or pkg in COMMITTED_R:
            continue
        body = ''.join(
            f'  public static final class {t} {{\n' + ''.join(
                f'    {entries[(t, n)]};\n' for n in names if (t, n) in entries) + '  }\n'
            for t, names in sorted(wanted.items()))
        d = os.path.join(T, 'generated-sources/aapt-r', *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write(f'package {pkg};\n\npublic final class R {{\n{body}}}\n')
    # The committed app R must hold aapt's ids (res/values/public.xml pins them).
    committed = open(os.path.join(SRC, *APP_PKG.split('.'), 'R.java'), encoding='utf-8').read()
    aapt_ids = {k: v.split('=')[-1].strip() for k, v in entries.items()}
    for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', committed, re.S):
        for name, val in re.findall(r'public static int (\w+) = (\d+);', body):
            got = aapt_ids.get((cls, name))
            if got is None or int(got, 16 if got.startswith('0x') else 10) != int(val):
                sys.exit(f'R.{cls}.{name}: committed {val}, aapt gives {got}')


def compile_resources(manifest, libs):
    gen = os.path.join(T, 'android/r-all')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', manifest, '-S', os.path.join(ROOT, 'src/main/res')]
    for _, _, _, res in libs:
        if res:
            cmd += ['-S', res]
    cmd += ['--auto-add-overlay', '-I', FRAMEWORK, '-F', os.path.join(T, 'android/resources.ap_')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('aapt failed:\n' + r.stderr)
    shutil.rmtree(os.path.join(T, 'generated-sources/aapt-r'), ignore_errors=True)
    write_library_r(gen, libs)


def main():
    libs = unpack_aars()
    manifest = merge_manifests(libs)
    compile_resources(manifest, libs)
    cfg = os.path.join(T, 'test-classes/com/android/tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\n'
                f'android_resource_apk={os.path.join(T, "android/resources.ap_")}\n'
                f'android_custom_package={APP_PKG}\n')


if __name__ == '__main__':
    main()
