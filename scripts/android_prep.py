#!/usr/bin/env python3
"""Android half of the Maven build; exec-maven-plugin runs it in generate-sources, after
maven-dependency-plugin:copy-dependencies has put every AAR into target/aar/<scope>/.

 1. AAR classes: classes.jar (and libs/*.jar) of each AAR are unzipped into target/classes
    (AARs of test scope: target/test-classes), so kotlinc, javac and surefire see them.
 2. AAR resources: each res/ is copied to target/aar-unpacked/<aar>/res, rewritten so that
    Debian's aapt (Android 10, framework-res API 29) accepts it (see rewrite_* below).
 3. aapt2 compile + link -> target/resources.ap_ and target/aapt/R.txt (the app's res overrides the
    AARs', which override each other in the order of pom.xml, dependents before dependencies); the
    app's public.xml pins become aapt2's stable ids.
 4. R classes: the app's R (with aapt's final ids, public.xml pins respected) for the manifest
    package and every package named in -Dandroid.rPackages, plus one R per library package
    holding that library's symbols (its R.txt), compiled with javac into target/classes.
    android: attributes that aapt 29 does not know (android:lStar) are put back into the
    styleable arrays with their real ids from android-all, as aapt2 would have.
 5. target/test-classes/com/android/tools/test_config.properties for Robolectric.

 6. target/java-src: links to every source of src/main/java but those of the left-out list,
    and to stubs/main (replacements of libraries that can't run on the JVM); kotlinc and javac
    compile this tree.

usage: android_prep.py BASEDIR ANDROID_ALL_JAR [EXTRA_R_PACKAGES(comma separated)] [LEFT_OUT(whitespace separated)]
"""
import io, os, re, sys, zipfile, shutil, subprocess, hashlib, time
import xml.etree.ElementTree as ET

BASE = os.path.abspath(sys.argv[1])
ANDROID_ALL = sys.argv[2]
EXTRA_R = [p for p in (sys.argv[3] if len(sys.argv) > 3 else '').replace(';', ',').split(',') if p.strip()]
LEFT_OUT = set((sys.argv[4] if len(sys.argv) > 4 else '').split())
T = f'{BASE}/target'
AAR_DIR = f'{T}/aar'
UNPACK = f'{T}/aar-unpacked'
FRAMEWORK = os.environ.get('ANDROID_FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
AAPT = os.environ.get('AAPT', 'aapt')
AAPT2 = os.environ.get('AAPT2', 'aapt2')
MANIFEST = f'{BASE}/src/main/AndroidManifest.xml'
APP_RES = f'{BASE}/src/main/res'
APP_ASSETS = f'{BASE}/src/main/assets'
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
AAPT_NS = 'http://schemas.android.com/aapt'
T0 = time.time()


def log(*a):
    print('[android_prep %5.1fs]' % (time.time() - T0), *a, flush=True)


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(f'android_prep: command failed ({r.returncode}): {" ".join(cmd[:3])} ...')
    return r.stdout


# ---------------------------------------------------------------- framework symbols
def framework_public():
    """(type, name) of every public resource in framework-res.apk, and its API level."""
    cache = f'{T}/framework-public.txt'
    if os.path.exists(cache) and os.path.getmtime(cache) > os.path.getmtime(FRAMEWORK):
        lines = open(cache).read().split('\n')
        return int(lines[0]), {tuple(l.split(' ')) for l in lines[1:] if l}
    out = run([AAPT, 'dump', 'resources', FRAMEWORK])
    pub = set()
    for m in re.finditer(r'^\s+spec resource 0x01[0-9a-f]{6} android:([\w-]+)/(\S+): flags=0x([0-9a-f]+)', out, re.M):
        if int(m.group(3), 16) & 0x40000000:
            pub.add((m.group(1), m.group(2)))
    api = int(re.search(r"sdkVersion:'(\d+)'", run([AAPT, 'dump', 'badging', FRAMEWORK])).group(1))
    os.makedirs(T, exist_ok=True)
    open(cache, 'w').write(str(api) + '\n' + '\n'.join(' '.join(p) for p in sorted(pub)))
    return api, pub


# ---------------------------------------------------------------- step 1: AARs
def pom_order():
    """groupId.artifactId of pom.xml's dependencies, in the order written."""
    s = re.sub(r'<!--.*?-->', '', open(f'{BASE}/pom.xml').read(), flags=re.S)
    s = re.sub(r'<dependencyManagement>.*?</dependencyManagement>', '', s, flags=re.S)
    s = re.sub(r'<(plugins|pluginManagement|exclusions)>.*?</\1>', '', s, flags=re.S)
    return [f'{g}.{a}' for g, a in re.findall(
        r'<dependency>\s*<groupId>([^<]+)</groupId>\s*<artifactId>([^<]+)</artifactId>', s)]


def list_aars():
    order = {ga: i for i, ga in enumerate(pom_order())}
    aars = []
    for scope in sorted(os.listdir(AAR_DIR)) if os.path.isdir(AAR_DIR) else []:
        for f in sorted(os.listdir(f'{AAR_DIR}/{scope}')):
            if not f.endswith('.aar'):
                continue
            name = f[:-4]
            rank = len(order) + 1
            for ga, i in order.items():
                if name.startswith(ga + '-') and name[len(ga) + 1:len(ga) + 2].isdigit():
                    rank = i
            aars.append((rank, name, scope, f'{AAR_DIR}/{scope}/{f}'))
    aars.sort()
    return [(n, s, p) for _, n, s, p in aars]


def unzip_jar_into(jar_bytes_or_path, dest, services):
    with zipfile.ZipFile(jar_bytes_or_path) as z:
        for info in z.infolist():
            n = info.filename
            if n.endswith('/') or n.upper() == 'META-INF/MANIFEST.MF' or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', n, re.I):
                continue
            if n.startswith('META-INF/services/'):
                services.setdefault(n, []).append(z.read(n).decode('utf-8', 'replace'))
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as fo:
                fo.write(z.read(info))


def unpack_aars(aars):
    changed = False
    services = {'classes': {}, 'test-classes': {}}
    for name, scope, path in aars:
        d = f'{UNPACK}/{name}'
        classes = f'{T}/test-classes' if scope == 'test' else f'{T}/classes'
        stamp = f'{classes}/META-INF/aar-stamps/{name}'   # lives and dies with the classes dir
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(path) \
                and os.path.isdir(f'{d}/raw'):
            continue
        changed = True
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
        with zipfile.ZipFile(path) as z:
            for n in z.namelist():
                if n.endswith('/'):
                    continue
                if n.startswith(('res/', 'assets/')) or n in ('AndroidManifest.xml', 'R.txt'):
                    z.extract(n, f'{d}/raw')
                elif n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    unzip_jar_into(io.BytesIO(z.read(n)), classes, services[os.path.basename(classes)])
        for n in ('AndroidManifest.xml', 'R.txt'):
            if os.path.exists(f'{d}/raw/{n}'):
                shutil.copy(f'{d}/raw/{n}', f'{d}/{n}')
        os.makedirs(os.path.dirname(stamp), exist_ok=True)
        open(stamp, 'w').write(path)
    for sub, svc in services.items():   # service files of several jars are joined, not overwritten
        for n, parts in svc.items():
            out = f'{T}/{sub}/{n}'
            os.makedirs(os.path.dirname(out), exist_ok=True)
            old = open(out).read() if os.path.exists(out) else ''
            lines = [l for l in old.splitlines()]
            for p in parts:
                lines += [l for l in p.splitlines() if l not in lines]
            open(out, 'w').write('\n'.join(lines) + '\n')
    return changed


def manifest_package(path):
    m = re.search(r'<manifest[^>]*?\spackage="([^"]+)"', open(path, encoding='utf-8').read(), re.S)
    return m.group(1) if m else None


# ---------------------------------------------------------------- step 2: rewrite res for aapt 29
class Rewriter:
    """Makes AAPT2-era resources acceptable to aapt 1 (Android 10):
    - <id name=x/> -> <item type="id" name=x/>; <dimen>30%</dimen> -> <item type="dimen">30%</item>
    - <macro> definitions dropped, @macro/x references replaced by their value
    - <overlayable>, <staging-public-group> dropped
    - res dirs qualified -vNN with NN > framework API dropped (e.g. values-v31, color-v31)
    - in <declare-styleable>: android: attrs unknown to the framework dropped (recorded, put back
      into R later); format= and enum/flag children of android: attrs removed; duplicates removed
    - style items / values / XML attributes naming an android: attr or resource the framework
      lacks are dropped
    - inline <aapt:attr> resources are written out as separate files (as aapt2 does)
    - @id/x in XML attributes becomes @+id/x (aapt 1 rejects a reference to an id declared later)
    """

    def __init__(self, api, pub):
        self.api, self.pub = api, pub
        self.macros = {}
        self.dropped_styleable_attrs = set()   # (styleable, android attr name)
        self.extracted = 0

    def keep_dir(self, dirname):
        for q in dirname.split('-')[1:]:
            m = re.fullmatch(r'v(\d+)', q)
            if m and int(m.group(1)) > self.api:
                return False
        return True

    def collect_macros(self, res_dir):
        for dn in os.listdir(res_dir):
            if not dn.startswith('values'):
                continue
            for fn in os.listdir(f'{res_dir}/{dn}'):
                if fn.endswith('.xml'):
                    s = open(f'{res_dir}/{dn}/{fn}', encoding='utf-8').read()
                    if '<macro' in s:
                        for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', s, re.S):
                            self.macros[m.group(1)] = m.group(2).strip()

    def expand(self, text):
        if text and '@macro/' in text:
            for _ in range(10):
                new = re.sub(r'@macro/([\w.]+)', lambda m: self.macros.get(m.group(1), m.group(0)), text)
                if new == text:
                    break
                text = new
        return text

    def android_ref_ok(self, text):
        if not text or 'android:' not in text:
            return True
        for m in re.finditer(r'@\+?android:([a-z-]+)/([\w.]+)', text):
            if (m.group(1), m.group(2)) not in self.pub and m.group(1) != 'id':
                return False
        for m in re.finditer(r'\?android:(?:attr/)?([\w.]+)', text):
            if ('attr', m.group(1)) not in self.pub:
                return False
        return True

    def attr_known(self, qname):   # 'android:foo' or '{ns}foo'
        if qname.startswith('android:'):
            return ('attr', qname[8:]) in self.pub
        if qname.startswith('{%s}' % ANDROID_NS):
            return ('attr', qname.split('}')[1]) in self.pub
        return True

    def values(self, src, dst):
        tree = ET.parse(src)
        root = tree.getroot()
        for el in list(root):
            tag = el.tag
            if tag == 'id':
                el.tag = 'item'
                el.set('type', 'id')
            elif tag == 'dimen' and (el.text or '').strip().endswith('%'):
                el.tag = 'item'      # aapt 1 takes a fraction only as <item type="dimen">
                el.set('type', 'dimen')
            elif tag in ('macro', 'overlayable', 'staging-public-group', 'staging-public-group-final'):
                root.remove(el)
                continue
            elif tag == 'declare-styleable':
                seen = set()
                for a in list(el):
                    if a.tag != 'attr':
                        continue
                    n = a.get('name', '')
                    if n in seen:
                        el.remove(a)
                        continue
                    seen.add(n)
                    if n.startswith('android:'):
                        if not self.attr_known(n):
                            self.dropped_styleable_attrs.add((el.get('name'), n[8:]))
                            el.remove(a)
                            continue
                        for k in ('format',):
                            a.attrib.pop(k, None)
                        for c in list(a):
                            a.remove(c)
                continue
            elif tag == 'style':
                for it in list(el):
                    if it.tag != 'item':
                        continue
                    it.text = self.expand(it.text)
                    n = it.get('name', '')
                    if (n.startswith('android:') and not self.attr_known(n)) or not self.android_ref_ok(it.text):
                        el.remove(it)
                if not self.android_ref_ok(el.get('parent')):
                    root.remove(el)
                continue
            el.text = self.expand(el.text)
            for c in el.iter():
                c.text = self.expand(c.text)
            if not self.android_ref_ok(el.text):
                root.remove(el)
        tree.write(dst, encoding='utf-8', xml_declaration=True)

    def other_xml(self, src, dst_dir, dirname, fname):
        try:
            tree = ET.parse(src)
        except ET.ParseError:
            shutil.copy(src, f'{dst_dir}/{dirname}/{fname}')
            return
        root = tree.getroot()
        qual = dirname.split('-', 1)[1] if '-' in dirname else ''
        base = fname[:-4]
        counter = [0]

        def fix(el):
            for k in list(el.attrib):
                v = self.expand(el.attrib[k])
                if v.startswith('@id/'):   # aapt 1 has no forward references to ids: declare them
                    v = '@+id/' + v[4:]
                el.attrib[k] = v
                if not self.attr_known(k) or not self.android_ref_ok(v):
                    del el.attrib[k]
            el.text = self.expand(el.text)
            for c in list(el):
                if c.tag == '{%s}attr' % AAPT_NS:
                    attr = c.get('name', '')
                    kids = list(c)
                    el.remove(c)
                    if not kids:
                        continue
                    short = attr.split(':')[-1]
                    rtype = {'animation': 'animator', 'interpolator': 'interpolator',
                             'fillColor': 'color', 'strokeColor': 'color', 'color': 'color',
                             'tint': 'color'}.get(short, 'drawable')
                    rname = f'{base}__aapt{counter[0]}'
                    counter[0] += 1
                    sub = ET.ElementTree(kids[0])
                    fix(kids[0])
                    d = f'{dst_dir}/{rtype}' + (f'-{qual}' if qual else '')
                    os.makedirs(d, exist_ok=True)
                    sub.write(f'{d}/{rname}.xml', encoding='utf-8', xml_declaration=True)
                    self.extracted += 1
                    if attr.startswith('android:'):
                        el.set('{%s}%s' % (ANDROID_NS, short), f'@{rtype}/{rname}')
                    else:
                        el.set(attr, f'@{rtype}/{rname}')
                else:
                    fix(c)
        fix(root)
        tree.write(f'{dst_dir}/{dirname}/{fname}', encoding='utf-8', xml_declaration=True)

    def rewrite(self, src_res, dst_res):
        shutil.rmtree(dst_res, ignore_errors=True)
        os.makedirs(dst_res)
        for dn in sorted(os.listdir(src_res)):
            if not os.path.isdir(f'{src_res}/{dn}') or not self.keep_dir(dn):
                continue
            os.makedirs(f'{dst_res}/{dn}', exist_ok=True)
            for fn in sorted(os.listdir(f'{src_res}/{dn}')):
                src = f'{src_res}/{dn}/{fn}'
                if dn.startswith('values') and fn.endswith('.xml'):
                    self.values(src, f'{dst_res}/{dn}/{fn}')
                elif fn.endswith('.xml') and not dn.startswith('raw'):
                    self.other_xml(src, dst_res, dn, fn)
                else:
                    shutil.copy(src, f'{dst_res}/{dn}/{fn}')


for p, u in (('android', ANDROID_NS), ('app', 'http://schemas.android.com/apk/res-auto'),
             ('tools', 'http://schemas.android.com/tools'), ('aapt', AAPT_NS),
             ('xliff', 'urn:oasis:names:tc:xliff:document:1.2')):
    ET.register_namespace(p, u)


# ---------------------------------------------------------------- step 4: R classes
def read_rtxt(path, parents=None):
    """R.txt -> ordered dict (type, name) -> value; styleable arrays as lists of ints.
    parents (optional dict) gets styleable index field -> its styleable (the int[] line above it)."""
    syms = {}
    last = None
    for line in open(path):
        p = line.split(None, 3)
        if len(p) < 4:
            continue
        kind, typ, name, val = p
        if kind == 'int[]':
            syms[(typ, name)] = [int(x, 0) for x in re.findall(r'0x[0-9a-fA-F]+|\d+', val)]
            last = name
        else:
            syms[(typ, name)] = int(val.strip(), 0)
            if typ == 'styleable' and parents is not None:
                parents[name] = last
    return syms


def android_attr_ids(names):
    if not names:
        return {}
    out = run(['javap', '-constants', '-classpath', ANDROID_ALL, 'android.R$attr'])
    ids = {m.group(1): int(m.group(2)) for m in re.finditer(r'int (\w+) = (-?\d+);', out)}
    missing = [n for n in names if n not in ids]
    if missing:
        sys.exit(f'android_prep: android attrs not in android-all: {missing}')
    return {n: ids[n] for n in names}


def restore_dropped_attrs(syms, parents, dropped):
    """Put android: attrs that aapt 29 could not resolve back into their styleables (sorted by id,
    as aapt does), and renumber that styleable's index fields."""
    ids = android_attr_ids(sorted({a for _, a in dropped}))
    by_styleable = {}
    for s, a in dropped:
        by_styleable.setdefault(s, []).append(a)
    for s, attrs in by_styleable.items():
        if ('styleable', s) not in syms:
            continue
        old = syms[('styleable', s)]
        idx_names = {}
        for f, p in parents.items():
            if p == s:
                idx_names.setdefault(syms[('styleable', f)], []).append(f)
        entries = [(old[i], idx_names.get(i, [])) for i in range(len(old))]
        for a in attrs:
            entries.append((ids[a], [f'{s}_android_{a}']))
        entries.sort(key=lambda e: e[0] & 0xffffffff)
        syms[('styleable', s)] = [e[0] for e in entries]
        for i, (_, names) in enumerate(entries):
            for n in names:
                syms[('styleable', n)] = i
                parents[n] = s


def write_r(pkg, syms, only=None, out_dir=None):
    by_type = {}
    for (t, n), v in syms.items():
        if only is not None and (t, n) not in only:
            continue
        by_type.setdefault(t, []).append((n, v))
    lines = [f'/* generated by android_prep.py from aapt R.txt */\npackage {pkg};\n\npublic final class R {{']
    for t in sorted(by_type):
        lines.append(f'  public static final class {t} {{')
        for n, v in by_type[t]:
            if isinstance(v, list):
                lines.append(f'    public static final int[] {n} = {{ {", ".join("0x%08x" % (x & 0xffffffff) for x in v)} }};')
            else:
                lines.append(f'    public static final int {n} = 0x{v & 0xffffffff:08x};')
        lines.append('  }')
    lines.append('}\n')
    d = f'{out_dir}/{pkg.replace(".", "/")}'
    os.makedirs(d, exist_ok=True)
    open(f'{d}/R.java', 'w').write('\n'.join(lines))
    return f'{d}/R.java'


# ---------------------------------------------------------------- step 6: source tree
def link_sources():
    """target/java-src = src/main/java without the left-out files, plus stubs/main."""
    out = f'{T}/java-src'
    want = {}
    for root in (f'{BASE}/src/main/java', f'{BASE}/stubs/main'):
        for dp, dn, fns in os.walk(root):
            for fn in fns:
                rel = os.path.relpath(os.path.join(dp, fn), root)
                if root.endswith('java') and rel in LEFT_OUT:
                    continue
                want[rel] = os.path.join(dp, fn)
    unknown = [f for f in LEFT_OUT if not os.path.exists(f'{BASE}/src/main/java/{f}')]
    if unknown:
        sys.exit(f'android_prep: left-out files not in src/main/java: {unknown}')
    for dp, dn, fns in os.walk(out):
        for fn in fns:
            rel = os.path.relpath(os.path.join(dp, fn), out)
            if want.get(rel) != os.readlink(os.path.join(dp, fn)):
                os.remove(os.path.join(dp, fn))
    for rel, src in want.items():
        dst = f'{out}/{rel}'
        if not os.path.islink(dst):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(src, dst)
    log(f'{len(want)} sources linked into target/java-src ({len(LEFT_OUT)} left out)')


# ---------------------------------------------------------------- main
def main():
    link_sources()
    api, pub = framework_public()
    aars = list_aars()
    changed = unpack_aars(aars)
    log(f'{len(aars)} AARs ({"some new" if changed else "unchanged"}), framework API {api}')

    # inputs fingerprint: skip aapt + R when nothing changed
    h = hashlib.sha256()
    for name, scope, path in aars:
        h.update(f'{name}:{scope}:{os.path.getmtime(path)}'.encode())
    for root in (APP_RES, APP_ASSETS):
        for dp, dn, fns in sorted(os.walk(root)):
            for fn in sorted(fns):
                h.update(f'{dp}/{fn}:{os.path.getmtime(os.path.join(dp, fn))}'.encode())
    h.update(open(MANIFEST, 'rb').read())
    h.update(','.join(EXTRA_R).encode())
    h.update(open(__file__, 'rb').read())
    stamp = f'{T}/android_prep.stamp'
    if os.path.exists(stamp) and open(stamp).read() == h.hexdigest() \
            and os.path.exists(f'{T}/classes/{manifest_package(MANIFEST).replace(".", "/")}/R.class'):
        write_test_config()
        log('resources unchanged: aapt skipped')
        return

    rw = Rewriter(api, pub)
    res_dirs = [('app', APP_RES)] if os.path.isdir(APP_RES) else []
    res_dirs += [(n, f'{UNPACK}/{n}/raw/res') for n, s, p in aars if os.path.isdir(f'{UNPACK}/{n}/raw/res')]
    for _, d in res_dirs:
        rw.collect_macros(d)
    S = []
    for n, d in res_dirs:
        out = f'{T}/app-res' if n == 'app' else f'{UNPACK}/{n}/res'
        rw.rewrite(d, out)
        S += ['-S', out]
    log(f'rewrote {len(res_dirs)} res dirs ({len(rw.macros)} macros, {rw.extracted} inline aapt:attr, '
        f'dropped android attrs in styleables: {sorted({a for _, a in rw.dropped_styleable_attrs})})')

    app_pkg = manifest_package(MANIFEST)
    lib_pkgs = {}
    for n, s, p in aars:
        r, m = f'{UNPACK}/{n}/R.txt', f'{UNPACK}/{n}/AndroidManifest.xml'
        if os.path.exists(r) and os.path.getsize(r) > 0 and os.path.exists(m):
            lib_pkgs.setdefault(manifest_package(m), []).append(r)
    asset_dirs = [f'{UNPACK}/{n}/raw/assets' for n, s, p in aars if os.path.isdir(f'{UNPACK}/{n}/raw/assets')]
    A = []
    if asset_dirs:   # aapt takes one -A: merge library assets, then the app's on top
        merged = f'{T}/merged-assets'
        shutil.rmtree(merged, ignore_errors=True)
        for d in reversed(asset_dirs):
            shutil.copytree(d, merged, dirs_exist_ok=True)
        if os.path.isdir(APP_ASSETS):
            shutil.copytree(APP_ASSETS, merged, dirs_exist_ok=True)
        A = ['-A', merged]
    elif os.path.isdir(APP_ASSETS):
        A = ['-A', APP_ASSETS]
    rdir = f'{T}/aapt'
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    # aapt2 pins ids with --stable-ids: aapt 1 would force attr to type 0x01, so the code's attr
    # (0x7f04...) and anim (0x7f01...) ids could not keep their values. The app's <public> entries
    # become the stable-ids file and are taken out of the values it compiles.
    stable = []
    for dp, dn, fns in os.walk(f'{T}/app-res'):
        for fn in fns:
            if os.path.basename(dp).startswith('values') and fn.endswith('.xml'):
                text = open(os.path.join(dp, fn), encoding='utf-8').read()
                for m in re.finditer(r'<public\s+type="(\w+)"\s+name="([^"]+)"\s+id="(0x[0-9a-fA-F]+)"\s*/>', text):
                    stable.append(f'{app_pkg}:{m.group(1)}/{m.group(2)} = {m.group(3)}')
                stripped = re.sub(r'<public\s[^>]*/>', '', text)
                if stripped != text:
                    open(os.path.join(dp, fn), 'w', encoding='utf-8').write(stripped)
    open(f'{rdir}/stable-ids.txt', 'w').write('\n'.join(stable) + '\n')
    flats = []
    for i, d in enumerate(S[1::2]):
        out = f'{rdir}/{i:03d}.zip'
        run([AAPT2, 'compile', '--dir', d, '-o', out])
        flats.append(out)
    # overlays: a later one overrides an earlier one, so the app (first in S) goes last
    cmd = [AAPT2, 'link', '-o', f'{T}/resources.ap_', '-I', FRAMEWORK, '--manifest', MANIFEST,
           '--auto-add-overlay', '--no-version-vectors', '--stable-ids', f'{rdir}/stable-ids.txt',
           '--output-text-symbols', f'{rdir}/R.txt', *A]
    for f in reversed(flats):
        cmd += ['-R', f]
    open(f'{T}/aapt-command.txt', 'w').write(' '.join(cmd) + '\n')
    log(f'aapt2 link: {len(flats)} res dirs, {len(stable)} pinned ids, {len(lib_pkgs)} library packages')
    r = subprocess.run(cmd, capture_output=True, text=True)
    open(f'{T}/aapt.log', 'w').write(r.stdout + r.stderr)
    if r.returncode != 0:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit('android_prep: aapt2 failed, see target/aapt.log')

    parents = {}
    syms = read_rtxt(f'{rdir}/R.txt', parents)
    restore_dropped_attrs(syms, parents, rw.dropped_styleable_attrs)
    gen = f'{T}/generated-sources/r'
    shutil.rmtree(gen, ignore_errors=True)
    srcs = [write_r(p, syms, out_dir=gen) for p in dict.fromkeys([app_pkg] + EXTRA_R)]
    missing = 0
    for pkg, rtxts in lib_pkgs.items():
        if pkg in (app_pkg, *EXTRA_R):
            continue
        want = set()
        for rt in rtxts:
            want |= set(read_rtxt(rt))
        missing += len([w for w in want if w not in syms])
        srcs.append(write_r(pkg, syms, only=want, out_dir=gen))
    if missing:
        log(f'note: {missing} symbols of library R.txt files have no resource here (only in -v31+ dirs, '
                'or gone in the newer library versions used): left out of their R classes')
    run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-d', f'{T}/classes', *srcs])
    log(f'compiled R for {len(srcs)} packages into target/classes')
    # resource ids may have moved: javac's incremental state is dropped so every class that inlined
    # an R constant is compiled again
    shutil.rmtree(f'{T}/maven-status', ignore_errors=True)
    write_test_config()
    open(stamp, 'w').write(h.hexdigest())


def write_test_config():
    d = f'{T}/test-classes/com/android/tools'
    os.makedirs(d, exist_ok=True)
    props = {
        'android_merged_manifest': MANIFEST,
        'android_resource_apk': f'{T}/resources.ap_',
        'android_custom_package': manifest_package(MANIFEST),
    }
    open(f'{d}/test_config.properties', 'w').write(
        ''.join(f'{k}={v}\n' for k, v in props.items()))


if __name__ == '__main__':
    main()
