#!/usr/bin/env python3
"""genres.py - generate the app's Android resources (src/main/res) from the code.

Usage:  python3 build-tools/genres.py [REPO_DIR] [--no-rewrite] [--dry-run]
        REPO_DIR defaults to the current directory (the repo root holding src/main/java).

What it does (re-runnable):
  0. mends the R references that name another package's R or the R.ViewIds alias
     (R.ViewIds.x, com.facebook.R.id.x, com.facebook.R.id_2.x, com.applovin.mediation.R.id.x -> R.id.x;
     `import com.facebook.R` / `import app.R` / `import resources.R` -> `import jp.co.symetec.teltaria.R`)
     in place, unless --no-rewrite;
  1. collects every R.<type>.<name> of the app's R;
  2. reads the ViewBinding / DataBinding classes, findViewById calls, RemoteViews calls and
     ArrayAdapter uses to build each layout;
  3. writes layouts, values (*_gen.xml), drawables, anims, xml files under src/main/res.

Files it owns are listed in build-tools/genres-manifest.txt (paths relative to src/main/res).
It only ever writes a file that does not exist yet or that is in that list and still holds what
it last wrote (its sha1 is recorded), so hand-edited or hand-made files are kept, and the names
they define are not generated again (a values file edited by hand stays; the values it lacks go
to values/<name>_1.xml).  Delete a file (and re-run) to have it generated afresh.  Generated files
that are no longer produced are removed if untouched.

Class names in layouts: a view class is used when the sources, stubs/src/main/java or the jars and
AARs under ~/.m2 / target/aar hold it; otherwise the nearest platform type stands in and the class
is listed in res-missing-views.txt.

Reports (in target/genres/): res-report.txt (counts, unresolved bindings, type conflicts, indirection
tables, manifest hints), res-missing-views.txt, res-numeric.txt.
"""
import hashlib
import os
import re
import struct
import sys
import zipfile
import zlib
from collections import OrderedDict, defaultdict

NOTES = os.path.dirname(os.path.abspath(__file__))
MANIFEST = os.path.join(NOTES, 'genres-manifest.txt')
APP_PKG = 'jp.co.symetec.teltaria'
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
APP_NS = 'http://schemas.android.com/apk/res-auto'

args = [a for a in sys.argv[1:] if not a.startswith('--')]
REPO = os.path.abspath(args[0] if args else '.')
SRC = os.path.join(REPO, 'src/main/java')
REPORTS = os.path.join(REPO, 'target', 'genres')
RES = os.path.join(REPO, 'src/main/res')
DO_REWRITE = '--no-rewrite' not in sys.argv
DRY = '--dry-run' in sys.argv

report = defaultdict(list)   # report name -> lines


def note(kind, line):
    report[kind].append(line)


# ---------------------------------------------------------------------------------------------
# Sources
# ---------------------------------------------------------------------------------------------
def read_sources():
    files = {}
    for d, _, names in os.walk(SRC):
        for n in sorted(names):
            if n.endswith('.java') or n.endswith('.kt'):
                p = os.path.join(d, n)
                with open(p, encoding='utf-8', errors='replace') as f:
                    files[os.path.relpath(p, REPO)] = f.read()
    return files


def blank(text, strings=True):
    """Blank comments (and string literal contents if strings) keeping offsets and newlines."""
    out = list(text)
    i, n = 0, len(text)

    def wipe(a, b):
        for k in range(a, b):
            if out[k] != '\n':
                out[k] = ' '
    while i < n:
        c = text[i]
        if c == '/' and i + 1 < n and text[i + 1] == '/':
            j = text.find('\n', i)
            j = n if j < 0 else j
            wipe(i, j)
            i = j
        elif c == '/' and i + 1 < n and text[i + 1] == '*':
            j = text.find('*/', i + 2)
            j = n if j < 0 else j + 2
            wipe(i, j)
            i = j
        elif text.startswith('"""', i):
            j = text.find('"""', i + 3)
            j = n if j < 0 else j + 3
            if strings:
                wipe(i + 3, j - 3)
            i = j
        elif c == '"' or c == "'":
            j = i + 1
            while j < n and text[j] != c and text[j] != '\n':
                j += 2 if text[j] == '\\' else 1
            if strings:
                wipe(i + 1, min(j, n))
            i = j + 1
        else:
            i += 1
    return ''.join(out)


# ---------------------------------------------------------------------------------------------
# Step 0: mend foreign-R references
# ---------------------------------------------------------------------------------------------
FOREIGN_IMPORT = re.compile(r'^import\s+(com\.facebook|app|resources)\.R(\s*;)?[ \t]*$', re.M)
FOREIGN_ID = re.compile(r'\b(?:com\.facebook\.R\.id(?:_2)?|com\.applovin\.mediation\.R\.id)\.')


def has_app_r(text):
    return (re.search(r'^import\s+' + re.escape(APP_PKG) + r'\.R\s*;?\s*$', text, re.M) is not None
            or re.search(r'^package\s+' + re.escape(APP_PKG) + r'\s*;?\s*$', text, re.M) is not None)


def rewrite_sources(files):
    changed = []
    for rel, text in files.items():
        new = FOREIGN_IMPORT.sub(lambda m: 'import %s.R%s' % (APP_PKG, m.group(2) or ''), text)
        # a file may now import the app R twice
        lines, seen = [], False
        for ln in new.split('\n'):
            if re.match(r'^import\s+' + re.escape(APP_PKG) + r'\.R\s*;?\s*$', ln):
                if seen:
                    continue
                seen = True
            lines.append(ln)
        new = '\n'.join(lines)
        qual = 'R.id.' if has_app_r(new) else APP_PKG + '.R.id.'
        new = FOREIGN_ID.sub(qual, new)
        new = re.sub(r'\bR\.ViewIds\.', 'R.id.', new)
        new = re.sub(r'\bR\.id_2\.', 'R.id.', new)
        if new != text:
            files[rel] = new
            changed.append(rel)
            if not DRY:
                with open(os.path.join(REPO, rel), 'w', encoding='utf-8') as f:
                    f.write(new)
    return changed


# ---------------------------------------------------------------------------------------------
# Step 1: references
# ---------------------------------------------------------------------------------------------
REF = re.compile(r'(?<![\w.])(?:(?:jp\.co\.symetec\.teltaria|com\.facebook|com\.applovin\.mediation)\.)?'
                 r'R\.(\w+)\.(\w+)|(?<=[^\w.])' + re.escape(APP_PKG) + r'\.R\.(\w+)\.(\w+)')
TYPE_ALIAS = {'ViewIds': 'id', 'id_2': 'id'}


class Src:
    def __init__(self, rel, text):
        self.rel = rel
        self.text = text
        self.code = blank(text, strings=False)     # comments blanked
        self.bare = blank(text, strings=True)      # comments and string contents blanked
        m = re.search(r'^package\s+([\w.]+)', self.code, re.M)
        self.pkg = m.group(1) if m else ''
        self.imports = {}
        for m in re.finditer(r'^import\s+([\w.]+)(?:\s+as\s+(\w+))?', self.code, re.M):
            fq = m.group(1)
            self.imports[m.group(2) or fq.rsplit('.', 1)[-1]] = fq
        self.refs = []   # (pos, type, name)
        for m in re.finditer(r'(?<![\w])((?:[a-z]\w*\.)*)R\.(\w+)\.(\w+)', self.bare):
            prefix = m.group(1)
            if prefix and prefix.rstrip('.') not in (APP_PKG, 'com.facebook', 'com.applovin.mediation'):
                continue
            t = TYPE_ALIAS.get(m.group(2), m.group(2))
            self.refs.append((m.start(), t, m.group(3)))
        self._lines = None

    def line_of(self, pos):
        if self._lines is None:
            self._lines = [i for i, c in enumerate(self.text) if c == '\n']
        import bisect
        return bisect.bisect_left(self._lines, pos) + 1


# ---------------------------------------------------------------------------------------------
# helpers on code text
# ---------------------------------------------------------------------------------------------
def match_paren(s, i):
    """s[i] == '(' -> index of matching ')'"""
    depth = 0
    for j in range(i, len(s)):
        c = s[j]
        if c in '([{':
            depth += 1
        elif c in ')]}':
            depth -= 1
            if depth == 0:
                return j
    return len(s) - 1


def enclosing_call(s, pos):
    """(name, open_index) of the innermost call whose parentheses hold pos, or (None, -1)."""
    depth = 0
    j = pos - 1
    while j >= 0:
        c = s[j]
        if c in ')]}':
            depth += 1
        elif c in '([{':
            if depth == 0:
                if c != '(':
                    return None, -1
                k = j - 1
                while k >= 0 and s[k] in ' \t\n':
                    k -= 1
                # skip generic args: foo<T>(
                if k >= 0 and s[k] == '>':
                    d2 = 0
                    while k >= 0:
                        if s[k] == '>':
                            d2 += 1
                        elif s[k] == '<':
                            d2 -= 1
                            if d2 == 0:
                                k -= 1
                                break
                        k -= 1
                e = k + 1
                while k >= 0 and (s[k].isalnum() or s[k] == '_'):
                    k -= 1
                return s[k + 1:e], j
            depth -= 1
        elif c == ';' and depth == 0:
            return None, -1
        j -= 1
    return None, -1


def split_args(s, open_i):
    """top-level argument texts of the call whose '(' is at open_i; also the close index"""
    close = match_paren(s, open_i)
    inner = s[open_i + 1:close]
    out, depth, cur = [], 0, ''
    for c in inner:
        if c in '([{':
            depth += 1
        elif c in ')]}':
            depth -= 1
        if c == ',' and depth == 0:
            out.append(cur)
            cur = ''
        else:
            cur += c
    if cur.strip():
        out.append(cur)
    return [a.strip() for a in out], close


def camel_words(name):
    name = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', name)
    name = re.sub(r'([A-Z]+)([A-Z][a-z])', r'\1 \2', name)
    name = re.sub(r'([A-Za-z])([0-9])', r'\1 \2', name)
    return [w for w in re.split(r'[\s_]+', name) if w]


def readable(name):
    ws = [w.lower() if not w.isupper() or len(w) == 1 else w for w in camel_words(name)]
    if not ws:
        return name
    s = ' '.join(ws)
    return s[0].upper() + s[1:]


def snake(name):
    return '_'.join(w.lower() for w in camel_words(name))


def h32(name):
    return int(hashlib.md5(name.encode()).hexdigest()[:8], 16)


def xml_escape(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;').replace('"', '&quot;')


def res_string(s):
    s = xml_escape(s).replace("'", "\\'")
    if s[:1] in ('@', '?'):
        s = '\\' + s
    return s


# ---------------------------------------------------------------------------------------------
# Class index: project classes (with super class) and library classes
# ---------------------------------------------------------------------------------------------
class ClassIndex:
    def __init__(self, srcs):
        self.project = {}        # fqn -> super simple/fq name (raw) or None
        self.project_src = {}    # fqn -> Src
        self.by_simple = defaultdict(list)
        for s in srcs.values():
            for m in re.finditer(r'^(?:public\s+|private\s+|internal\s+|open\s+|abstract\s+|final\s+|data\s+|sealed\s+)*'
                                 r'(?:class|interface|object)\s+(\w+)', s.code, re.M):
                name = m.group(1)
                rest = s.code[m.end():m.end() + 2000]
                # drop a Kotlin primary constructor's parentheses and anything after the body opens
                k = 0
                while k < len(rest) and rest[k] not in '({\n':
                    k += 1
                if k < len(rest) and rest[k] == '(' or re.match(r'[^{\n]*constructor\s*\(', rest):
                    p = rest.find('(')
                    rest = rest[:p] + rest[match_paren(rest, p) + 1:]
                rest = re.split(r'[{]|\n\s*\n', rest, 1)[0]
                fq = (s.pkg + '.' if s.pkg else '') + name
                sup = None
                mm = re.search(r'\bextends\s+([\w.]+)', rest) or re.search(r':\s*([\w.]+)', rest)
                if mm:
                    sup = self.resolve(mm.group(1), s, check=False)
                self.project[fq] = sup
                self.project_src[fq] = s
                self.by_simple[name].append(fq)
        self.lib = None

    def load_libs(self, wanted):
        """Look the wanted class names up in the jars and AARs that the machine holds."""
        found = set()
        roots = [os.path.expanduser('~/.m2/repository'), os.path.join(REPO, 'target/aar')]
        paths = []
        for r in roots:
            for d, _, names in os.walk(r):
                for n in names:
                    if n.endswith('.jar') or n.endswith('.aar'):
                        paths.append(os.path.join(d, n))
        want = {w.replace('.', '/') + '.class' for w in wanted}
        self.lib_available = any('android-all' in p for p in paths) and any('material' in p for p in paths)
        for p in paths:
            try:
                z = zipfile.ZipFile(p)
            except Exception:
                continue
            try:
                names = z.namelist()
                if p.endswith('.aar'):
                    for inner in names:
                        if inner.endswith('.jar'):
                            try:
                                import io
                                zz = zipfile.ZipFile(io.BytesIO(z.read(inner)))
                                for e in zz.namelist():
                                    if e in want:
                                        found.add(e)
                            except Exception:
                                pass
                else:
                    for e in names:
                        if e in want:
                            found.add(e)
            finally:
                z.close()
        self.lib = {f[:-6].replace('/', '.') for f in found}

    def exists(self, fq):
        if fq in self.project:
            return True
        if self.lib is not None and self.lib_available:
            return fq in self.lib
        return fq.startswith(('android.', 'androidx.', 'com.google.android.material.'))

    def resolve(self, name, src, check=True):
        name = re.sub(r'<.*', '', name).strip()
        if not name:
            return None
        head = name.split('.')[0]
        if '.' in name and head[:1].islower():
            return name
        if head in src.imports:
            return src.imports[head] + name[len(head):]
        if check:
            cand = (src.pkg + '.' + name) if src.pkg else name
            if cand in self.project:
                return cand
            for pre in ('android.widget.', 'android.view.', 'android.webkit.'):
                if pre + name in PLATFORM_VIEWS:
                    return pre + name
            return cand
        return (src.pkg + '.' + name) if src.pkg else name

    def chain(self, fq):
        out, seen = [fq], set()
        while fq in self.project and fq not in seen:
            seen.add(fq)
            fq = self.project[fq]
            if not fq:
                break
            out.append(fq)
        return out


PLATFORM_VIEWS = {'android.widget.' + n for n in (
    'TextView EditText Button ImageView ImageButton CheckBox RadioButton RadioGroup ToggleButton Switch '
    'Spinner ListView GridView ExpandableListView ScrollView HorizontalScrollView LinearLayout FrameLayout '
    'RelativeLayout TableLayout TableRow GridLayout ProgressBar SeekBar RatingBar NumberPicker DatePicker '
    'TimePicker CalendarView ViewFlipper ViewAnimator ViewSwitcher TextSwitcher ImageSwitcher Space '
    'AutoCompleteTextView MultiAutoCompleteTextView CheckedTextView Chronometer VideoView SearchView '
    'AbsListView AdapterView CompoundButton Toolbar TextClock QuickContactBadge AbsoluteLayout').split()} | {
    'android.view.' + n for n in 'View ViewGroup SurfaceView TextureView ViewStub'.split()} | {
    'android.webkit.WebView'}

FREE = {'LinearLayout', 'FrameLayout', 'RelativeLayout', 'ConstraintLayout', 'CoordinatorLayout', 'CardView',
        'MaterialCardView', 'TableLayout', 'TableRow', 'GridLayout', 'RadioGroup', 'AppBarLayout',
        'CollapsingToolbarLayout', 'MotionLayout', 'DrawerLayout', 'Toolbar', 'MaterialToolbar',
        'LinearLayoutCompat', 'ViewFlipper', 'ViewAnimator', 'ChipGroup', 'AbsoluteLayout',
        'ContentFrameLayout', 'FitWindowsFrameLayout', 'ActionMenuView'}
SINGLE = {'ScrollView', 'HorizontalScrollView', 'NestedScrollView', 'SwipeRefreshLayout'}
ABSTRACT = {'ViewGroup': 'android.widget.FrameLayout', 'AbsListView': 'android.widget.ListView',
            'AdapterView': 'android.widget.ListView', 'CompoundButton': 'android.widget.CheckBox',
            'AbsSeekBar': 'android.widget.SeekBar', 'AbsSpinner': 'android.widget.Spinner',
            'ViewAnimator': 'android.widget.ViewFlipper'}
FALLBACK_BY_NAME = [('EditText', 'EditText'), ('BadgeView', 'TextView'), ('ScrollView', 'ScrollView'), ('ListView', 'ListView'),
                    ('RecyclerView', 'androidx.recyclerview.widget.RecyclerView'),
                    ('ImageView', 'ImageView'), ('Button', 'Button'), ('TextView', 'TextView'),
                    ('LinearLayout', 'LinearLayout'), ('RelativeLayout', 'RelativeLayout'),
                    ('FrameLayout', 'FrameLayout'), ('Layout', 'FrameLayout')]


def container_kind(fq, idx):
    """'free', 'single' or 'none' (a view that can not take child views from XML)"""
    for c in idx.chain(fq):
        simple = c.rsplit('.', 1)[-1]
        if simple in FREE:
            return 'free'
        if simple in SINGLE:
            return 'single'
    return 'none'


# ---------------------------------------------------------------------------------------------
# Layout model
# ---------------------------------------------------------------------------------------------
class Node:
    def __init__(self, cls, vid=None, tag=None, include=None, field=None, origin=''):
        self.cls = cls            # fully qualified class (or None for <include>)
        self.id = vid
        self.tag = tag
        self.include = include    # layout name for <include>
        self.field = field
        self.children = []
        self.origin = origin


class Layout:
    def __init__(self, name):
        self.name = name
        self.root = None          # Node
        self.merge = False
        self.origins = []

    def all_nodes(self):
        out, stack = [], ([self.root] if self.root else [])
        while stack:
            n = stack.pop()
            out.append(n)
            stack.extend(n.children)
        return out

    def find_id(self, vid):
        for n in self.all_nodes():
            if n.id == vid:
                return n
        return None


BIND_DECL = re.compile(
    r'(?:final\s+)?(?:([\w.]+(?:<[^>;=]*>)?)\s+)?(\w+)\s*=\s*(?:\(\s*([\w.]+)\s*\)\s*)?'
    r'(?:ViewBindings\s*\.\s*findChildViewById|[\w.]*findViewById)\s*\(\s*(?:(\w+)\s*,\s*)?([\w.]+)\s*\)')
RREF = re.compile(r'^(?:(?:jp\.co\.symetec\.teltaria|com\.facebook|com\.applovin\.mediation)\.)?R\.(\w+)\.(\w+)$')


def rref_name(expr, want=('id',)):
    m = RREF.match(expr.strip())
    if m and TYPE_ALIAS.get(m.group(1), m.group(1)) in want:
        return m.group(2)
    return None


def body_of(code, header_re):
    m = re.search(header_re, code)
    if not m:
        return None, None
    b = code.find('{', m.end() - 1)
    depth = 0
    for j in range(b, len(code)):
        if code[j] == '{':
            depth += 1
        elif code[j] == '}':
            depth -= 1
            if depth == 0:
                return m, code[b:j + 1]
    return m, code[b:]


class BindingInfo:
    def __init__(self, cls, src):
        self.cls = cls
        self.src = src
        self.kind = 'view'
        self.root_type = None
        self.layouts = []       # own layouts (inflate / inflateInternal / mapper)
        self.merge = False
        self.views = []         # (id, fqtype, field)
        self.nested = []        # (id, binding class simple name)
        self.tagged = []        # DataBinding: (index, fqtype, id or None)
        self.includes = []      # DataBinding: (parent_index, index, layout)
        self.db_root = None
        self.base = None


def parse_viewbinding(src, idx):
    code = src.code
    m = re.search(r'class\s+(\w+)', code)
    b = BindingInfo(m.group(1), src)
    for mm in re.finditer(r'\binflate\s*\(\s*((?:jp\.co\.symetec\.teltaria\.)?R\.layout\.(\w+))\s*,\s*(\w+)\s*(,[^)]*)?\)', code):
        b.layouts.append(mm.group(2))
        if mm.group(4) is None and re.search(r'return\s+bind\s*\(\s*' + mm.group(3) + r'\s*\)', code):
            b.merge = True
    hm, body = body_of(code, r'static\s+[\w.]+\s+bind\s*\(\s*(?:@\w+\s+)*(?:final\s+)?View\s+(\w+)\s*\)\s*\{')
    rm = re.search(r'new\s+' + b.cls + r'\s*\(\s*\(\s*([\w.]+)\s*\)', code)
    if rm:
        b.root_type = idx.resolve(rm.group(1), src)
    else:
        gm = re.search(r'public\s+([\w.]+)\s+getRoot\s*\(', code)
        b.root_type = idx.resolve(gm.group(1), src) if gm else 'android.view.View'
    if body is None:
        return b
    rootvar = hm.group(1)
    idvars = {}
    decls = {}
    for mm in re.finditer(r'(?:\b[\w.]+\s+)?(\w+)\s*=\s*([\w.]+)\s*;', body):
        n = rref_name(mm.group(2))
        if n:
            idvars[mm.group(1)] = n
    for mm in re.finditer(r'(?<![\w.])([A-Z][\w.]*)\s+(\w+)\s*;', body):
        decls[mm.group(2)] = mm.group(1)
    # walk statements in order so an id variable holds the value it has at that point
    events = []
    for mm in re.finditer(r'(?:\b[\w.]+\s+)?(\w+)\s*=\s*([\w.]+)\s*;', body):
        n = rref_name(mm.group(2))
        if n:
            events.append((mm.start(), 'idvar', mm.group(1), n))
    for mm in BIND_DECL.finditer(body):
        events.append((mm.start(), 'decl', mm))
    for mm in re.finditer(r'([\w.]+)\s+(\w+)\s*=\s*([\w.]+Binding\w*)\s*\.\s*bind\s*\(\s*(\w+)\s*\)', body):
        events.append((mm.start(), 'nested', mm))
    events.sort(key=lambda e: e[0])
    cur = {}
    var_id = {}
    for e in events:
        if e[1] == 'idvar':
            cur[e[2]] = e[3]
        elif e[1] == 'decl':
            mm = e[2]
            if mm.group(4) is None and mm.group(5) == rootvar:
                continue
            arg = mm.group(5)
            vid = rref_name(arg) or cur.get(arg) or idvars.get(arg)
            if not vid:
                continue
            t = mm.group(3) or mm.group(1) or decls.get(mm.group(2)) or 'View'
            if t in ('int', 'final', 'return'):
                t = 'View'
            var_id[mm.group(2)] = vid
            b.views.append((vid, idx.resolve(t, src), mm.group(2)))
        else:
            mm = e[2]
            vv = mm.group(4)
            if vv in var_id:
                b.nested.append((var_id[vv], mm.group(3)))
                b.views = [v for v in b.views if not (v[0] == var_id[vv] and v[2] == vv)]
    return b


def parse_databinding(src, idx):
    code = src.code
    m = re.search(r'class\s+(\w+)\s+extends\s+(\w+)', code)
    b = BindingInfo(m.group(1), src)
    b.kind = 'data'
    b.base = m.group(2)
    cnt = re.search(r'mapBindings\s*\([^,]+,[^,]+,\s*(\d+)', code)
    n = int(cnt.group(1)) if cnt else 0
    casts = {}
    for mm in re.finditer(r'\(\s*([\w.]+)\s*\)\s*(?:bindings|objs)\s*\[\s*(\d+)\s*\]', code):
        casts.setdefault(int(mm.group(2)), mm.group(1))
    ids = {}
    for mm in re.finditer(r'\.put\s*\(\s*([\w.]+)\s*,\s*(\d+)\s*\)', code):
        vid = rref_name(mm.group(1))
        if vid:
            ids[int(mm.group(2))] = vid
    inc_idx = set()
    for mm in re.finditer(r'setIncludes\s*\(\s*(\d+)\s*,\s*new\s+String\s*\[\s*\]\s*\{([^}]*)\}\s*,\s*'
                          r'new\s+int\s*\[\s*\]\s*\{([^}]*)\}\s*,\s*new\s+int\s*\[\s*\]\s*\{([^}]*)\}', code):
        names = re.findall(r'"(\w+)"', mm.group(2))
        idxs = [int(x) for x in re.findall(r'\d+', mm.group(3))]
        for nm, ix in zip(names, idxs):
            b.includes.append((int(mm.group(1)), ix, nm))
            inc_idx.add(ix)
    b.db_root = idx.resolve(casts.get(0, 'android.view.View'), src)
    b.root_type = b.db_root
    for i in range(1, max([n] + [k + 1 for k in casts] + [k + 1 for k in ids])):
        if i in inc_idx:
            continue
        t = casts.get(i, 'android.view.View')
        if t.endswith('Binding') or re.search(r'Binding\d*$', t):
            continue
        b.tagged.append((i, idx.resolve(t, src), ids.get(i)))
    return b


# ---------------------------------------------------------------------------------------------
# Step 2: layouts
# ---------------------------------------------------------------------------------------------
def class_to_layout(cls):
    base = re.sub(r'Binding\d*$', '', cls)
    return snake(base) if base else None


def collect_bindings(srcs, idx):
    binds = {}
    for s in srcs.values():
        c = s.code
        if re.search(r'implements\s+ViewBinding\b', c):
            b = parse_viewbinding(s, idx)
        elif re.search(r'mapBindings\s*\(', c) and re.search(r'class\s+\w+\s+extends\s+\w+', c):
            b = parse_databinding(s, idx)
        else:
            continue
        if b.cls in binds:
            note('bindings', 'two binding classes named %s: %s and %s' % (b.cls, binds[b.cls].src.rel, s.rel))
        binds[b.cls] = b
    return binds


def mapper_layouts(srcs):
    """layout name -> DataBinding class simple name, from the DataBinderMapperImpl files"""
    out = {}
    for s in srcs.values():
        if 'DataBinderMapper' not in s.code:
            continue
        for mm in re.finditer(r'"layout/(\w+)_0"\s*\.\s*equals\s*\(\s*tag\s*\)\s*\)\s*\{\s*return\s+new\s+([\w.]+)\s*\(', s.code):
            out.setdefault(mm.group(1), (mm.group(2).rsplit('.', 1)[-1], s))
    return out


def base_layouts(srcs):
    """abstract DataBinding base simple name -> layout from inflateInternal / DataBindingUtil"""
    out = {}
    for s in srcs.values():
        if 'extends ViewDataBinding' not in s.code:
            continue
        m = re.search(r'class\s+(\w+)\s+extends\s+ViewDataBinding', s.code)
        lm = re.search(r'(?:inflateInternal|DataBindingUtil\s*\.\s*inflate)\s*\([^;]*?R\.layout\.(\w+)', s.code)
        if m and lm:
            out[m.group(1)] = lm.group(1)
    return out


WEAK = {'android.view.View', None}


def merge_type(node, cls, where):
    if cls in WEAK or cls == node.cls:
        return
    if node.cls in WEAK:
        node.cls = cls
        return
    note('conflicts', '%s: id %s is %s here but %s elsewhere (kept %s)' % (
        where, node.id, cls, node.cls, node.cls))


class Builder:
    def __init__(self, srcs, idx, refs):
        self.srcs, self.idx, self.refs = srcs, idx, refs
        self.layouts = OrderedDict()
        self.need_tag = {}            # layout -> tag its root must carry
        self.remote = set()           # layouts used by RemoteViews
        self.textview_root = set()    # layouts an ArrayAdapter inflates as its TextView
        self.binding_layout = {}      # binding class -> layout it is generated as
        self.fields = defaultdict(set)

    def lay(self, name):
        if name not in self.layouts:
            self.layouts[name] = Layout(name)
        return self.layouts[name]

    def ensure_root(self, L, cls, where, strong=False):
        if L.root is None:
            L.root = Node(cls, origin=where)
        elif cls not in WEAK and cls != L.root.cls:
            if L.root.cls in WEAK or strong:
                if not (L.root.cls in WEAK):
                    note('conflicts', 'layout %s: root is %s for %s but %s before (kept %s)' % (
                        L.name, cls, where, L.root.cls, cls))
                L.root.cls = cls
            else:
                note('conflicts', 'layout %s: root is %s for %s but %s before (kept %s)' % (
                    L.name, cls, where, L.root.cls, L.root.cls))

    def has_id(self, L, vid, seen=None):
        seen = seen or set()
        if L.name in seen:
            return None
        seen.add(L.name)
        for n in L.all_nodes():
            if n.id == vid and n.include is None:
                return n
            if n.include and n.include in self.layouts:
                if n.id == vid:
                    return n
                r = self.has_id(self.layouts[n.include], vid, seen)
                if r is not None:
                    return r
        return None

    def add_view(self, L, vid, cls, where, field=None, parent=None):
        if L.root is None:
            L.root = Node('android.widget.FrameLayout', origin='default')
        ex = self.has_id(L, vid) if vid else None
        if ex is not None:
            if ex.include is None:
                merge_type(ex, cls, where)
            if field:
                ex.field = ex.field or field
            return ex
        n = Node(cls, vid=vid, field=field, origin=where)
        (parent or L.root).children.append(n)
        return n

    # -- bindings ---------------------------------------------------------------------------
    def run_bindings(self, binds):
        idx = self.idx
        referenced = set(self.refs.get('layout', {}))
        mapper = mapper_layouts(self.srcs)
        bases = base_layouts(self.srcs)
        own = defaultdict(list)
        for lname, (cls, s) in mapper.items():
            if lname not in referenced:
                note('bindings', 'mapper %s maps layout %s (named through an id table, not R) to %s: not generated' % (
                    s.rel, lname, cls))
                continue
            if cls in binds:
                own[cls].append(lname)
            else:
                note('bindings', 'mapper %s maps layout %s to %s, which is missing' % (s.rel, lname, cls))
        for b in binds.values():
            if b.kind == 'data' and not own[b.cls] and b.base in bases:
                own[b.cls].append(bases[b.base])
            for l in b.layouts:
                if l not in own[b.cls]:
                    own[b.cls].append(l)
        assoc = defaultdict(list)   # binding -> layouts
        for b in binds.values():
            assoc[b.cls] = list(own[b.cls])
            if not assoc[b.cls]:
                d = class_to_layout(b.cls)
                if d in referenced:
                    assoc[b.cls].append(d)
                    note('bindings', '%s: layout %s from the class name' % (b.cls, d))
        # call sites of Foo.bind(...)
        for s in self.srcs.values():
            if s.rel in self.binding_files:
                continue
            for mm in re.finditer(r'\b(\w+Binding\w*)\s*\.\s*(?:bind|inflate)\s*\(', s.bare):
                cls = mm.group(1)
                if cls not in binds:
                    if cls[0].isupper() and cls not in ('DataBindingUtil', 'ViewDataBinding', 'ViewBinding') and \
                            cls not in self.idx.by_simple:
                        args, close = split_args(s.bare, mm.end() - 1)
                        lm = re.search(r'R\.layout\.(\w+)', s.code[mm.end():close])
                        note('missing-bindings', '%s (missing class)%s at %s:%d' % (
                            cls, ' with layout ' + lm.group(1) if lm else '', s.rel, s.line_of(mm.start())))
                    continue
                if 'inflate' in s.bare[mm.start():mm.end()]:
                    continue
                args, close = split_args(s.bare, mm.end() - 1)
                argtext = s.code[mm.end():close]
                lm = re.search(r'R\.layout\.(\w+)', argtext)
                if lm:
                    if lm.group(1) not in assoc[cls]:
                        assoc[cls].append(lm.group(1))
                        note('bindings', '%s: layout %s from %s:%d' % (cls, lm.group(1), s.rel, s.line_of(mm.start())))
                    continue
                if assoc[cls] or not args or not re.fullmatch(r'\w+', args[0]):
                    if not assoc[cls]:
                        note('unresolved', '%s.bind(%s) at %s:%d: no layout known' % (
                            cls, args[0] if args else '', s.rel, s.line_of(mm.start())))
                    continue
                prev = [(p, n) for p, t, n in s.refs if t == 'layout' and p < mm.start()]
                alll = [(p, n) for p, t, n in s.refs if t == 'layout']
                if not prev and len({n for _, n in alll}) == 1:
                    prev = alll[:1]       # e.g. onViewCreated(view) above onCreateView's inflate
                if prev:
                    l = prev[-1][1]
                    assoc[cls].append(l)
                    note('bindings', '%s: layout %s (nearest before %s.bind at %s:%d)' % (
                        cls, l, cls, s.rel, s.line_of(mm.start())))
                else:
                    note('unresolved', '%s.bind(%s) at %s:%d: no layout known' % (
                        cls, args[0], s.rel, s.line_of(mm.start())))
        self.assoc = assoc
        self.binds = binds
        # DataBinding first: their roots carry tags
        order = sorted(binds.values(), key=lambda b: (b.kind != 'data', b.cls))
        for b in order:
            for l in assoc[b.cls]:
                self.binding_layout.setdefault(b.cls, l)
        for b in order:
            for l in assoc[b.cls]:
                self.build_from_binding(self.lay(l), b, strong=(l in own[b.cls]))
        for b in binds.values():
            if not assoc[b.cls]:
                d = class_to_layout(b.cls)
                used = any(re.search(r'\b' + b.cls + r'\b', s.bare) for s in self.srcs.values()
                           if s.rel != b.src.rel)
                note('unresolved', '%s (%s): no layout (derived name %s is not referenced)%s' % (
                    b.cls, b.src.rel, d, '' if used else '; the class is used nowhere'))

    def build_from_binding(self, L, b, strong=False):
        where = '%s' % b.cls
        L.origins.append(b.cls)
        if b.kind == 'data':
            self.ensure_root(L, b.db_root, where, strong=True)
            self.need_tag[L.name] = 'layout/%s_0' % L.name
            L.root.tag = 'layout/%s_0' % L.name
            parents = {p for p, _, _ in b.includes}
            nodes = {0: L.root}
            for i, cls, vid in b.tagged:
                n = self.add_view(L, vid, cls, where)
                if vid is None or i in parents:
                    n.tag = 'binding_%d' % i
                nodes[i] = n
            for p, i, incl in b.includes:
                par = nodes.get(p, L.root)
                inc = Node(None, include=incl, origin=where)
                par.children.append(inc)
                self.need_tag[incl] = 'layout/%s_0' % incl
                self.lay(incl)
            return
        if b.merge:
            L.merge = True
        self.ensure_root(L, b.root_type, where, strong=strong)
        for vid, cls, field in b.views:
            self.add_view(L, vid, cls, where, field=field)
            self.fields[vid].add(field)
        for vid, ncls in b.nested:
            self.add_nested(L, vid, ncls, where, L.root, depth=0)

    def add_nested(self, L, vid, ncls, where, parent, depth):
        nb = self.binds.get(ncls)
        if nb is None:
            note('unresolved', '%s: included binding %s (id %s) is missing; a FrameLayout stands in' % (
                where, ncls, vid))
            self.add_view(L, vid, 'android.widget.FrameLayout', where)
            return
        nl = self.binding_layout.get(ncls)
        if nl and nl != L.name:
            if self.has_id(L, vid) is None:
                parent.children.append(Node(None, vid=vid, include=nl, origin=where))
            self.lay(nl)
            return
        if depth > 4:
            return
        n = self.add_view(L, vid, nb.root_type, where, parent=parent)
        for cvid, cls, field in nb.views:
            if not any(c.id == cvid for c in n.children):
                n.children.append(Node(cls, vid=cvid, field=field, origin=ncls))
        for cvid, c2 in nb.nested:
            self.add_nested(L, cvid, c2, ncls, n, depth + 1)

    # -- findViewById, RemoteViews, ArrayAdapter ---------------------------------------------
    def infer_type(self, s, start, end):
        """type of the view that the findViewById between start and end returns"""
        before = s.code[max(0, start - 300):start]
        after = s.code[end:end + 80]
        m = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*\(?\s*$', before)
        if m:
            return m.group(1)
        m = re.match(r'\s*as\??\s+([A-Z][\w.]*)', after)
        if m:
            return m.group(1)
        m = re.search(r'(?:^|[;{(\n])\s*(?:final\s+)?([A-Z][\w.]*)(?:<[^>]*>)?\s+\w+\s*=\s*$', before)
        if m and m.group(1) not in ('View', 'return'):
            return m.group(1)
        m = re.search(r'\b(?:val|var)\s+\w+\s*:\s*([A-Z][\w.]*)\??\s*=\s*$', before)
        if m:
            return m.group(1)
        m = re.search(r'(?:this\s*\.\s*)?(\w+)\s*=\s*$', before)
        if m:
            f = m.group(1)
            dm = (re.search(r'(?:var|val)\s+' + f + r'\s*:\s*([A-Z][\w.]*)', s.code) or
                  re.search(r'(?<![\w.])([A-Z][\w.]*)(?:<[^>]*>)?\s+' + f + r'\s*[;=]', s.code))
            if dm:
                return dm.group(1)
        m = re.search(r'\(\s*\(\s*([A-Z][\w.]*)\s*\)\s*$', before)
        if m:
            return m.group(1)
        return 'View'

    def layout_vars(self, s):
        out = {}
        for p, t, n in s.refs:
            if t != 'layout':
                continue
            ls = s.bare.rfind('\n', 0, p) + 1
            seg = s.bare[ls:p]
            m = re.search(r'(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*[^=;]*$', seg)
            if m:
                out.setdefault(m.group(1), []).append((p, n))
        return out

    def inflate_casts(self, s):
        """(T) inflater.inflate(R.layout.x, ...) / inflate(R.layout.x, ...) as T: the root is a T"""
        for p, t, n in s.refs:
            if t != 'layout':
                continue
            name, op = enclosing_call(s.bare, p)
            if name != 'inflate':
                continue
            k = op - len(name)
            before = s.code[max(0, k - 200):k]
            m = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.]+(?:\(\s*\))?\s*\.\s*)*$', before)
            cls = m.group(1) if m else None
            if not cls:
                close = match_paren(s.bare, op)
                m = re.match(r'\s*as\??\s+([A-Z][\w.]*)', s.code[close + 1:close + 60])
                cls = m.group(1) if m else None
            if cls and cls not in ('View',):
                fq = self.idx.resolve(cls, s)
                if fq.rsplit('.', 1)[-1] == 'ViewGroup':
                    continue
                L = self.lay(n)
                self.ensure_root(L, fq, '%s:%d' % (s.rel, s.line_of(p)))

    def run_code_lookups(self):
        idx = self.idx
        for s in self.srcs.values():
            if s.rel in self.binding_files:
                continue
            lrefs = [(p, n) for p, t, n in s.refs if t == 'layout']
            # ArrayAdapter rows and spinner drop-downs
            for p, n in lrefs:
                name, op = enclosing_call(s.bare, p)
                if name and (name.endswith('ArrayAdapter') or name == 'setDropDownViewResource'):
                    args, _ = split_args(s.bare, op)
                    pos = [i for i, a in enumerate(args) if re.search(r'R\.layout\.' + n + r'\b', a)]
                    tid = rref_name(args[pos[0] + 1]) if pos and pos[0] + 1 < len(args) else None
                    L = self.lay(n)
                    if tid:
                        self.ensure_root(L, 'android.widget.LinearLayout', s.rel)
                        self.add_view(L, tid, 'android.widget.TextView', s.rel)
                    else:
                        self.textview_root.add(n)
                        self.ensure_root(L, 'android.widget.TextView', s.rel, strong=True)
            if not lrefs:
                continue
            self.inflate_casts(s)
            lvars = self.layout_vars(s)
            # RemoteViews
            if 'RemoteViews' in s.code:
                for mm in re.finditer(r'\b(\w+)\s*\??\.\s*(set\w+)\s*\(\s*([\w.]+)\s*[,)]', s.bare):
                    vid = rref_name(mm.group(3))
                    if not vid:
                        continue
                    meth = mm.group(2)
                    if meth in ('setTextViewText', 'setTextColor', 'setTextViewTextSize', 'setCharSequence',
                                'setTextViewCompoundDrawables'):
                        cls = 'android.widget.TextView'
                    elif meth.startswith('setImageView') or meth == 'setIcon':
                        cls = 'android.widget.ImageView'
                    elif meth == 'setProgressBar':
                        cls = 'android.widget.ProgressBar'
                    elif meth in ('setOnClickPendingIntent', 'setInt', 'setViewVisibility', 'setBoolean',
                                  'setOnClickFillInIntent', 'setViewPadding', 'setContentDescription'):
                        cls = 'android.view.View'
                    else:
                        continue
                    # layouts referenced in the same function before this call
                    fstart = max(s.bare.rfind('fun ', 0, mm.start()), s.bare.rfind('\n    private ', 0, mm.start()),
                                 s.bare.rfind('\n    public ', 0, mm.start()), s.bare.rfind('\n    protected ', 0, mm.start()),
                                 s.bare.rfind('\n    override ', 0, mm.start()))
                    cands = [n for p, n in lrefs if fstart <= p < mm.start()]
                    if not cands:
                        cands = [n for p, n in lrefs if p < mm.start()][-1:]
                    for n in cands:
                        self.remote.add(n)
                        self.add_view(self.lay(n), vid, cls, s.rel)
            # findViewById
            for mm in re.finditer(r'(?:(\w+)\s*(?:\(\s*\))?\s*(?:\?|!!)?\.\s*)?findViewById\s*(?:<\s*([\w.]+)\s*\??>)?\s*\(\s*([\w.]+)\s*\)',
                                  s.bare):
                vid = rref_name(mm.group(3))
                if not vid:
                    continue
                t = mm.group(2) or self.infer_type(s, mm.start(), mm.end())
                recv = mm.group(1)
                if recv in lvars and any(p < mm.start() for p, _ in lvars[recv]):
                    cands = [n for p, n in lvars[recv] if p < mm.start()][-1:]
                else:
                    prev = [n for p, n in lrefs if p < mm.start()]
                    if not prev and len({n for _, n in lrefs}) == 1:
                        prev = [lrefs[0][1]]
                    cands = prev[-1:] or [lrefs[0][1]]
                fq = idx.resolve(t, s)
                for n in cands:
                    L = self.lay(n)
                    if L.root is None:
                        note('layouts', '%s: content from findViewById in %s' % (n, s.rel))
                    self.add_view(L, vid, fq, '%s:%d' % (s.rel, s.line_of(mm.start())))


# ---------------------------------------------------------------------------------------------
# Step 3: output
# ---------------------------------------------------------------------------------------------
class Out:
    """Writes files under res/, keeping any file that it did not write itself."""

    def __init__(self):
        # path -> every sha1 this script has written there, in any work tree of the project: the
        # manifest is shared by the work trees, so it only ever grows
        self.old = self.read_manifest()
        self.new = OrderedDict()
        self.kept = []
        self.written = 0
        # files that hold what this script once wrote there (nobody changed them since)
        self.intact = set()
        for rel, ds in self.old.items():
            p = os.path.join(RES, rel)
            if os.path.exists(p) and hashlib.sha1(open(p, 'rb').read()).hexdigest() in ds:
                self.intact.add(rel)

    @staticmethod
    def read_manifest():
        old = defaultdict(set)
        if os.path.exists(MANIFEST):
            with open(MANIFEST) as f:
                for ln in f:
                    parts = ln.rstrip('\n').split('\t')
                    if len(parts) == 2 and not parts[0].startswith('#'):
                        old[parts[0]].add(parts[1])
        return old

    def write(self, rel, data):
        if isinstance(data, str):
            data = data.encode('utf-8')
        path = os.path.join(RES, rel)
        digest = hashlib.sha1(data).hexdigest()
        if os.path.exists(path):
            with open(path, 'rb') as f:
                cur = f.read()
            if rel not in self.intact and cur != data:
                self.kept.append(rel)      # hand-made or hand-edited: keep it, and own it no more
                if rel.startswith('values/'):
                    # the values that the kept file lacks go to a file of their own
                    m = re.match(r'(.*?)(?:_(\d+))?\.xml$', rel)
                    return self.write('%s_%d.xml' % (m.group(1), int(m.group(2) or 0) + 1), data)
                return False
        self.new[rel] = digest
        if DRY:
            return True
        os.makedirs(os.path.dirname(path), exist_ok=True)
        if not os.path.exists(path) or open(path, 'rb').read() != data:
            with open(path, 'wb') as f:
                f.write(data)
            self.written += 1
        return True

    def finish(self):
        # files this script wrote before and no longer produces, if untouched, are removed
        removed = []
        for rel in sorted(self.intact):
            if rel not in self.new and not DRY:
                os.remove(os.path.join(RES, rel))
                removed.append(rel)
        if not DRY:
            allh = self.read_manifest()          # again: another work tree may have run meanwhile
            for rel, d in self.new.items():
                allh[rel].add(d)
            tmp = MANIFEST + '.%d.tmp' % os.getpid()
            with open(tmp, 'w') as f:
                f.write('# files under src/main/res that genres.py writes, with every sha1 it has written there\n')
                for rel in sorted(allh):
                    for d in sorted(allh[rel]):
                        f.write('%s\t%s\n' % (rel, d))
            os.replace(tmp, MANIFEST)
        return removed


def png(w, h, rgb):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))

    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def hsl(h, s, l):
    import colorsys
    r, g, b = colorsys.hls_to_rgb(h / 360.0, l, s)
    return (int(r * 255 + .5), int(g * 255 + .5), int(b * 255 + .5))


NAMED = [('transparent', None), ('white', (255, 255, 255)), ('black', (0, 0, 0)),
         ('dark_gray', (85, 85, 85)), ('darkgray', (85, 85, 85)), ('light_gray', (220, 220, 220)),
         ('lightgray', (220, 220, 220)), ('grayish_blue', (120, 135, 160)), ('gray', (150, 150, 150)),
         ('grey', (150, 150, 150)), ('emerald', (0, 155, 119)), ('yellow_green', (154, 205, 50)),
         ('lightgreen', (144, 238, 144)), ('light_green', (144, 238, 144)), ('green', (67, 160, 71)),
         ('cyan', (0, 172, 193)), ('blue', (30, 136, 229)), ('red', (229, 57, 53)), ('orange', (251, 140, 0)),
         ('yellow', (253, 216, 53)), ('pink', (236, 64, 122)), ('purple', (142, 36, 170)),
         ('brown', (121, 85, 72))]


def color_for(name):
    """(r, g, b, a) for a colour resource name"""
    low = snake(name)
    m = re.search(r'(\d+)$', low)
    for key, rgb in NAMED:
        if key in low.replace('_', '') or key in low:
            if rgb is None:
                return (0, 0, 0, 0)
            if key in ('gray', 'grey') and m:        # gray2 .. gray17: a ramp from dark to light
                v = max(40, min(235, 40 + int(m.group(1)) * 12))
                rgb = (v, v, v)
            a = 255
            if 'transparent' in low:
                a = 0x80
            pm = re.search(r'(?:white|black)(\d\d)$', low)
            if pm:
                a = int(int(pm.group(1)) * 255 / 100)
            return rgb + (a,)
    hue = h32(name) % 360
    if any(k in low for k in ('text', 'label', 'caption', 'dark', 'mesg', 'value')):
        return hsl(hue, 0.45, 0.28) + (255,)
    if any(k in low for k in ('bg', 'background', 'divider', 'off', 'disable')):
        return hsl(hue, 0.35, 0.90) + (255,)
    return hsl(hue, 0.55, 0.50) + (255,)


def hexc(c):
    r, g, b, a = c
    return '#%02X%02X%02X' % (r, g, b) if a == 255 else '#%02X%02X%02X%02X' % (a, r, g, b)


def drawable_rgb(name):
    low = name.lower()
    hue = h32(name) % 360
    if re.search(r'(^|_)(off|disable|disabled|none|no_connect|empty|not_\w+)($|_)', low) or low.endswith('off'):
        return hsl(hue, 0.12, 0.70)
    return hsl(hue, 0.50, 0.58)


SELECTORISH = re.compile(r'(_selector$|_state$|^btn_|_effect$|^seg_)')


def hand_defined(out):
    """(type, name) pairs that files this script does not own already define"""
    got = set()
    if not os.path.isdir(RES):
        return got
    for d in sorted(os.listdir(RES)):
        base = d.split('-')[0]
        for n in sorted(os.listdir(os.path.join(RES, d))):
            rel = d + '/' + n
            if rel in out.intact:
                continue
            if base != 'values':
                got.add((base, n.split('.')[0]))
                if base in ('layout', 'menu'):
                    try:
                        for m in re.finditer(r'@\+id/(\w+)', open(os.path.join(RES, rel), encoding='utf-8').read()):
                            got.add(('id', m.group(1)))
                    except OSError:
                        pass
                continue
            try:
                text = open(os.path.join(RES, rel), encoding='utf-8').read()
            except OSError:
                continue
            for m in re.finditer(r'<(\w[\w-]*)\s[^>]*?name="([\w.]+)"(?:[^>]*?type="(\w+)")?', text):
                tag, name, typ = m.group(1), m.group(2), m.group(3)
                t = {'string-array': 'array', 'integer-array': 'array', 'array': 'array',
                     'declare-styleable': 'styleable', 'item': typ or 'item'}.get(tag, tag)
                got.add((t, name.replace('.', '_')))
    return got


GETTERS = re.compile(r'^(getString|stringResource|getQuantityString|pluralStringResource|getText|'
                     r'\w*[Ss]tring\w*|format\w*)$')


def format_args(srcs):
    """string name -> the most format arguments that any call site passes"""
    need = defaultdict(int)
    spread = set()
    for s in srcs.values():
        b = s.bare
        for p, t, n in s.refs:
            if t not in ('string', 'plurals'):
                continue
            name, op = enclosing_call(b, p)
            if not name:
                continue
            args, close = split_args(b, op)
            pos = next((i for i, a in enumerate(args) if re.search(r'R\.(string|plurals)\.' + n + r'\b', a)), None)
            if pos is None:
                continue
            cnt = 0
            if GETTERS.match(name) and not name.startswith(('set', 'put')):
                rest = args[pos + 1:]
                if t == 'plurals' or name in ('getQuantityString', 'pluralStringResource'):
                    rest = rest[1:]
                rest = [a for a in rest if not re.match(r'\w+\s*=', a) or a.startswith(('formatArgs',))]
                cnt = len(rest)
                if any(a.startswith('*') for a in rest):
                    spread.add(n)
                # getString(R.string.x).format(a, b)
                fm = re.match(r'\s*(?:\?|!!)?\.\s*format\s*\(', b[close + 1:close + 40])
                if fm and cnt == 0:
                    fa, _ = split_args(b, close + 1 + fm.end() - 1)
                    cnt = len(fa)
                # String.format(getString(R.string.x), a, b)
                if cnt == 0:
                    outer, oop = enclosing_call(b, op)
                    if outer == 'format':
                        oa, _ = split_args(b, oop)
                        k = next((i for i, a in enumerate(oa) if re.search(r'R\.string\.' + n + r'\b', a)), None)
                        if k is not None:
                            cnt = len(oa) - k - 1
                # val fmt = getString(R.string.x) ... fmt.format(a) / String.format(fmt, a)
                if cnt == 0:
                    vm = re.search(r'(\w+)\s*(?::\s*[\w.?]+\s*)?=\s*$', b[max(0, op - len(name) - 120):op - len(name)])
                    if vm:
                        v = vm.group(1)
                        tail = b[close:close + 3000]
                        for fm in re.finditer(r'\b' + v + r'\s*(?:\?|!!)?\.\s*format\s*\(|\bformat\s*\(\s*(?:Locale\.\w+\s*,\s*)?' + v + r'\b', tail):
                            op2 = close + fm.start() + fm.group(0).index('(')
                            fa, _ = split_args(b, op2)
                            cnt = max(cnt, len(fa) - (0 if fm.group(0).lstrip().startswith(v) else
                                                      1 + (1 if 'Locale' in fm.group(0) else 0)))
            need[n] = max(need[n], cnt)
    return need, spread


REMOTE_OK = {'FrameLayout', 'LinearLayout', 'RelativeLayout', 'GridLayout', 'AnalogClock', 'Button',
             'Chronometer', 'ImageButton', 'ImageView', 'ProgressBar', 'TextView', 'ViewFlipper', 'ListView',
             'GridView', 'StackView', 'AdapterViewFlipper', 'ViewStub'}
NOT_TEXT_BUTTONS = {'ImageButton', 'FloatingActionButton', 'ToggleButton', 'RadioButton', 'CompoundButton',
                    'AppCompatImageButton', 'AppCompatRadioButton', 'MaterialRadioButton', 'AppCompatToggleButton',
                    'AuthButton', 'AuthButton2'}


FILL_VIEWS = {'AbsListView', 'ListView', 'GridView', 'ExpandableListView', 'RecyclerView', 'WebView', 'ViewPager', 'ViewPager2', 'ScrollView', 'NestedScrollView',
              'SwipeRefreshLayout', 'MapView'}
FAB_VIEWS = {'FloatingActionButton', 'ExtendedFloatingActionButton'}
FRAME_LIKE = {'FrameLayout', 'CoordinatorLayout', 'CardView', 'MaterialCardView', 'CollapsingToolbarLayout'}
NOT_STACKED = {'ViewAnimator', 'ViewFlipper', 'ViewSwitcher', 'DrawerLayout', 'Toolbar', 'MaterialToolbar',
               'ChipGroup', 'ActionMenuView', 'AbsoluteLayout', 'GridLayout'}
SCREENS = ('activity_', 'fragment_', 'dialog_', 'modal_dialog_', 'tutorial_', 'widget_')
DIALOGS = ('dialog_', 'modal_dialog_')
PAGES = re.compile(r'pager|_page$')
# a layout inflated into the ConstraintLayout that another one fills stands below it (AuthButton2 inflates
# item_authbutton2 into the AuthButton that item_authbutton fills)
BELOW = {'item_authbutton2': 'item_authbutton'}
# the titles of the sign-up's choice buttons (AuthButton shows its app:authTitle)
AUTH_TITLES = {('fragment_registration1', 'btnMale'): 'registration_male',
               ('fragment_registration1', 'btnFemale'): 'registration_female',
               ('fragment_registration2', 'btnDiet'): 'registration_goal_diet',
               ('fragment_registration2', 'btnBody'): 'registration_goal_body',
               ('fragment_registration2', 'btnHealth'): 'registration_goal_health',
               ('fragment_registration2', 'btnOther'): 'registration_goal_none'}
# layouts whose root LinearLayout is a bar of buttons side by side
ACROSS = {'footer_tabs'}


WEEKDAYS = ['sunday', 'monday', 'tuesday', 'wednesday', 'thursday', 'friday', 'saturday']
# a word for a row that shows none (strings in values/strings_layout.xml)
ROW_WORDS = {('fragment_other_services', 'btn_google_fit'): 'other_services_google_fit'}
# words for views that show a fixed text the code never sets (strings in values/strings_layout.xml, or the app's own)
TEXTS = {('activity_calendar', d): 'calendar_week_' + d for d in (
    'sunday', 'monday', 'tuesday', 'wednesday', 'thursday', 'friday', 'saturday')}
TEXTS.update({('activity_calendar', 'all_text'): 'calendar_legend_all_meal',
              ('activity_calendar', 'one_text'): 'calendar_legend_any_meal',
              ('activity_calendar', 'gthrough_none_text'): 'strGthrough',
              ('activity_calendar', 'morning_sickness_text'): 'strMorningSickness',
              ('activity_calendar', 'wtrouble_text'): 'strSeiri',
              ('fragment_other_services', 'teltariaBodyCompositionAnalyzer_title'): 'other_services_scale',
              ('fragment_other_services', 'healthconnect_title'): 'other_services_health_connect',
              ('fragment_other_services', 'phr_title'): 'other_services_phr',
              ('drawer_menu_premium', 'button'): 'drawer_premium_button',
              ('drawer_menu_recruit', 'button'): 'drawer_recruit_button',
              ('drawer_menu_invitation', 'button'): 'drawer_invitation_button'})


class LayoutWriter:
    def __init__(self, builder, idx, text_set, strings_out):
        self.b, self.idx = builder, idx
        self.text_set = text_set
        self.strings_out = strings_out      # name -> value for button labels
        self.missing = defaultdict(set)     # class -> layouts
        self.dropped = []
        self.stacked = []       # containers whose children could not be stacked
        self.gen_ids = 0

    def tag_of(self, cls, lname, remote=False):
        if cls is None:
            cls = 'android.view.View'
        simple = cls.rsplit('.', 1)[-1]
        if cls.startswith('android.') and simple in ABSTRACT:
            cls = ABSTRACT[simple]
            simple = cls.rsplit('.', 1)[-1]
        if not self.idx.exists(cls):
            self.missing[cls].add(lname)
            fb = 'android.view.View'
            for key, rep in FALLBACK_BY_NAME:
                if key in simple:
                    fb = rep if '.' in rep else 'android.widget.' + rep
                    break
            cls = fb
            simple = cls.rsplit('.', 1)[-1]
        if remote and simple not in REMOTE_OK:
            cls = 'android.widget.TextView' if 'Text' in simple else (
                'android.widget.ImageView' if 'Image' in simple else 'android.widget.FrameLayout')
            simple = cls.rsplit('.', 1)[-1]
        if cls in PLATFORM_VIEWS and cls.startswith(('android.widget.', 'android.view.', 'android.webkit.')):
            return cls, simple
        return cls, cls

    def button_label(self, n, simple):
        chain = [c.rsplit('.', 1)[-1] for c in self.idx.chain(n.cls or '')] + [simple]
        if not n.id or not any(c in ('Button', 'AppCompatButton', 'MaterialButton') for c in chain) and (
                not simple.endswith('Button') or simple in NOT_TEXT_BUTTONS or (n.cls or '') in self.idx.project) or \
                simple in NOT_TEXT_BUTTONS:
            return None
        f = n.field or ''
        camel = re.sub(r'_(\w)', lambda m: m.group(1).upper(), n.id)
        if n.id in self.text_set or f in self.text_set or camel in self.text_set:
            return None
        words = [w for w in camel_words(n.id) if w.lower() not in ('btn', 'button', 'bt', 'b')]
        label = ' '.join(w.lower() for w in words) or n.id
        label = label[0].upper() + label[1:]
        sname = 'label_' + snake(n.id)
        self.strings_out[sname] = label
        return sname

    # -- placing the children ----------------------------------------------------------------
    # Each layout stands its views one after another, none over another, in the root type that
    # its binding class names: a ConstraintLayout chains its children top to bottom, a
    # RelativeLayout puts each below the one before, a LinearLayout stacks them, and several
    # children of a FrameLayout or CoordinatorLayout go into one vertical LinearLayout.
    def simple_chain(self, fq):
        return [c.rsplit('.', 1)[-1] for c in self.idx.chain(fq)] if fq else []

    def role(self, fq):
        ch = self.simple_chain(fq)
        if any(c in ('ConstraintLayout', 'MotionLayout') for c in ch):
            return 'constraint'
        if 'RelativeLayout' in ch:
            return 'relative'
        if any(c in NOT_STACKED or c in SINGLE for c in ch):
            return 'other'
        if any(c in ('LinearLayout', 'LinearLayoutCompat', 'RadioGroup', 'TableLayout', 'TableRow') for c in ch):
            return 'linear'
        if any(c in FRAME_LIKE for c in ch):
            return 'frame'
        return 'other'

    def fills(self, n, seen=()):
        """n is, or holds, a view that scrolls or pages on its own (it takes the room that is left)"""
        if n.include:
            inc = self.b.layouts.get(n.include)
            return bool(inc and inc.root and n.include not in seen and
                        self.fills(inc.root, seen + (n.include,)))
        if n.cls and any(c in FILL_VIEWS for c in self.simple_chain(n.cls)):
            return True
        return any(self.fills(k, seen) for k in n.children)

    def leaves(self, n, seen=()):
        if n.include:
            inc = self.b.layouts.get(n.include)
            return self.leaves(inc.root, seen + (n.include,)) if inc and inc.root and n.include not in seen else 1
        return sum(self.leaves(k, seen) for k in n.children) if n.children else 1

    def is_bar(self, n):
        return bool(n.cls) and any(c in ('Toolbar', 'AppBarLayout') for c in self.simple_chain(n.cls))

    def is_empty_scroll(self, n):
        return bool(n.cls) and not n.children and not n.include and \
            any(c in ('ScrollView', 'NestedScrollView', 'SwipeRefreshLayout') for c in self.simple_chain(n.cls))

    def is_fab(self, n):
        return bool(n.cls) and any(c in FAB_VIEWS for c in self.simple_chain(n.cls))

    def ref_id(self, k, lname):
        """the id that a sibling's constraint names (a generated one where the view has none)"""
        if k.id:
            return k.id
        if k.include:
            inc = self.b.layouts.get(k.include)
            if inc and inc.root and inc.root.id:
                return inc.root.id
        self.gen_ids += 1
        k.gen_id = '%s_view%d' % (lname, self.gen_ids)
        return k.gen_id

    def place(self, fq, kids, lname, bounded, keep_parent):
        """(child, layout attributes, bounded) for each child of a container of type fq; a child may be
        a LinearLayout made here that holds several of them.  bounded: the container has a height of
        its own (not its content's), so one child that scrolls can take the room that is left."""
        role = self.role(fq)
        fabs = [k for k in kids if self.is_fab(k)] if role in ('constraint', 'relative', 'frame') else []
        flow = [k for k in kids if k not in fabs]
        # a toolbar stands first; an empty ScrollView that the binding names holds the views beside it
        bars = [k for k in flow if self.is_bar(k)]
        flow = bars + [k for k in flow if k not in bars]
        if role != 'other':
            # an empty row btn_<name> that the code fills holds its icon, title and description (<name>_title …)
            for k in list(flow):
                key = (k.id or '')[4:].replace('_', '').lower()
                if not k.id or not k.id.startswith('btn_') or k.children or len(key) < 3 or \
                        self.role(self.tag_of(k.cls, lname)[0] if k.cls else None) == 'other':
                    continue
                parts = [c for c in flow if c is not k and c.id and not c.id.startswith('btn_') and
                         key in c.id.replace('_', '').lower()]
                k.children = parts
                flow = [c for c in flow if c not in parts]
                if (lname, k.id) in ROW_WORDS:
                    k.children = k.children + [Node('android.widget.TextView', vid=None)]
                    k.children[-1].word = ROW_WORDS[(lname, k.id)]
            holder = next((k for k in flow if self.is_empty_scroll(k)), None)
            moved = [k for k in flow if k is not holder and k not in bars and not (k.include and keep_parent)]
            if holder is not None and moved:
                holder.children = moved
                if any(c == 'SwipeRefreshLayout' for c in self.simple_chain(holder.cls)):
                    # a pull to refresh holds one view that scrolls
                    inner = Node('android.widget.LinearLayout')
                    inner.children = moved
                    inner.placed = self.place(inner.cls, moved, lname, False, False)
                    sv = Node('android.widget.ScrollView')
                    sv.children = [inner]
                    sv.placed = [(inner, {'w': 'match_parent', 'h': 'wrap_content', 'attrs': []}, False)]
                    holder.children = [sv]
                flow = [k for k in flow if k not in moved]
        fill = next((i for i, k in enumerate(flow) if self.fills(k)), None) if bounded else None
        out = []
        if role == 'constraint':
            ids = {id(k): self.ref_id(k, lname) for k in flow + fabs}
            cells = {}
            for k in flow:
                m = re.match(r'item_row(\d+)_col(\d+)$', k.id or '')
                if m:
                    cells[(int(m.group(1)), int(m.group(2)))] = k
                elif k.id in WEEKDAYS:
                    cells[(0, WEEKDAYS.index(k.id))] = k
            if cells:
                # the cells stand together, row by row, after the toolbars
                grid = [cells[rc] for rc in sorted(cells)]
                flow = bars + grid + [k for k in flow if k not in grid and k not in bars]
                fill = next((i for i, k in enumerate(flow) if self.fills(k)), None) if bounded else None
            ncol = max(c for _, c in cells) + 1 if cells else 0
            prev = grid_top = None
            for i, k in enumerate(flow):
                side = ['app:layout_constraintStart_toStartOf="parent"', 'app:layout_constraintEnd_toEndOf="parent"']
                cell = next((rc for rc, v in cells.items() if v is k), None)
                if cell and ncol > 1:
                    r, c = cell
                    side = ['app:layout_constraintStart_toStartOf="parent"' if c == 0 else
                            'app:layout_constraintStart_toEndOf="@id/%s"' % ids[id(cells[(r, c - 1)])],
                            'app:layout_constraintEnd_toEndOf="parent"' if (r, c + 1) not in cells else
                            'app:layout_constraintEnd_toStartOf="@id/%s"' % ids[id(cells[(r, c + 1)])]]
                    above = cells.get((r - 1, c))
                    if grid_top is None:
                        grid_top = [prev]       # what the first row stands below
                    top = ('app:layout_constraintTop_toBottomOf="@id/%s"' % ids[id(above)] if above else
                           'app:layout_constraintTop_toTopOf="parent"' if grid_top[0] is None else
                           'app:layout_constraintTop_toBottomOf="@id/%s"' % ids[id(grid_top[0])])
                    out.append((k, {'w': '0dp', 'h': 'wrap_content', 'attrs': side + [top]}, False))
                    if c == 0 and (r + 1, 0) not in cells:
                        prev = k
                    continue
                if fill is not None and i > fill:
                    nxt = flow[i + 1] if i + 1 < len(flow) else None
                    bottom = ('app:layout_constraintBottom_toTopOf="@id/%s"' % ids[id(nxt)] if nxt else
                              'app:layout_constraintBottom_toBottomOf="parent"')
                    out.append((k, {'w': '0dp', 'h': 'wrap_content', 'attrs': side + [bottom]}, False))
                    continue
                top = ('app:layout_constraintTop_toTopOf="parent"' if prev is None else
                       'app:layout_constraintTop_toBottomOf="@id/%s"' % ids[id(prev)])
                if i == fill:
                    nxt = flow[i + 1] if i + 1 < len(flow) else None
                    bottom = ('app:layout_constraintBottom_toTopOf="@id/%s"' % ids[id(nxt)] if nxt else
                              'app:layout_constraintBottom_toBottomOf="parent"')
                    out.append((k, {'w': '0dp', 'h': '0dp', 'attrs': side + [top, bottom]}, True))
                else:
                    out.append((k, {'w': '0dp', 'h': 'wrap_content', 'attrs': side + [top]}, False))
                prev = k
            for j, k in enumerate(fabs):
                out.append((k, {'w': 'wrap_content', 'h': 'wrap_content', 'attrs': [
                    'android:layout_margin="16dp"', 'app:layout_constraintEnd_toEndOf="parent"',
                    'app:layout_constraintBottom_toBottomOf="parent"' if j == 0 else
                    'app:layout_constraintBottom_toTopOf="@id/%s"' % ids[id(fabs[j - 1])]]}, False))
            return out
        if role == 'relative':
            ids = {id(k): self.ref_id(k, lname) for k in flow + fabs}
            for i, k in enumerate(flow):
                a = [] if i == 0 else ['android:layout_below="@id/%s"' % ids[id(flow[i - 1])]]
                if fill is not None and i > fill:
                    a = ['android:layout_alignParentBottom="true"'] if i + 1 == len(flow) else [
                        'android:layout_above="@id/%s"' % ids[id(flow[i + 1])]]
                elif i == fill:
                    a += ['android:layout_alignParentBottom="true"'] if i + 1 == len(flow) else [
                        'android:layout_above="@id/%s"' % ids[id(flow[i + 1])]]
                out.append((k, {'w': 'match_parent', 'h': 'match_parent' if i == fill else 'wrap_content',
                                'attrs': a}, i == fill))
            for j, k in enumerate(fabs):
                out.append((k, {'w': 'wrap_content', 'h': 'wrap_content', 'attrs': [
                    'android:layout_margin="16dp"', 'android:layout_alignParentEnd="true"',
                    'android:layout_alignParentBottom="true"' if j == 0 else
                    'android:layout_above="@id/%s"' % ids[id(fabs[j - 1])]]}, False))
            return out
        if role == 'linear' and lname in ACROSS:
            # a tab bar: its buttons share the width, side by side
            return [(k, {'w': '0dp', 'h': 'wrap_content', 'attrs': ['android:layout_weight="1"']}, False)
                    if any(c.endswith('Button') for c in self.simple_chain(k.cls))
                    else (k, {'w': 'wrap_content', 'h': 'wrap_content', 'attrs': []}, False) for k in kids]
        if role == 'linear':
            for i, k in enumerate(flow):
                if i == fill:
                    out.append((k, {'w': 'match_parent', 'h': '0dp', 'attrs': ['android:layout_weight="1"']}, True))
                else:
                    out.append((k, {'w': 'match_parent', 'h': 'wrap_content', 'attrs': []}, False))
            return out
        if role == 'frame':
            if len(flow) > 1 and not keep_parent:
                box = Node('android.widget.LinearLayout')
                box.children = flow
                box.placed = self.place('android.widget.LinearLayout', flow, lname, bounded, False)
                out.append((box, {'w': 'match_parent', 'h': 'match_parent' if bounded else 'wrap_content',
                                  'attrs': []}, bounded))
            elif len(flow) > 1:
                self.stacked.append('%s: the %d children of a %s stay one over another (a DataBinding include '
                                    'must stay in its parent)' % (lname, len(flow), fq.rsplit('.', 1)[-1]))
                out += [(k, {'w': 'match_parent', 'h': 'wrap_content', 'attrs': []}, False) for k in flow]
            else:
                out += [(k, {'w': 'match_parent', 'h': 'match_parent' if bounded else 'wrap_content',
                             'attrs': []}, bounded) for k in flow]
            for k in fabs:
                out.append((k, {'w': 'wrap_content', 'h': 'wrap_content', 'attrs': [
                    'android:layout_margin="16dp"', 'android:layout_gravity="bottom|end"']}, False))
            return out
        return [(k, {'w': 'wrap_content', 'h': 'wrap_content', 'attrs': []}, False) for k in kids]

    def scrolling(self, fq, kids, lname, keep_parent):
        """a screen taller than the window scrolls: its children go into a ScrollView that holds a container
        like its root (a LinearLayout for a frame); a toolbar, a floating button and a DataBinding include
        stay in the root.  None where the screen has a view that scrolls already."""
        role = self.role(fq)
        if role == 'other' or not kids or any(self.fills(k) for k in kids) or sum(self.leaves(k) for k in kids) <= 14:
            return None       # (about 48dp a view: up to 14 fit the window)
        stay = [k for k in kids if self.is_bar(k) or self.is_fab(k) and role != 'linear' or keep_parent and k.include]
        if role == 'frame' and keep_parent and any(k.include for k in stay):
            return None
        flow = [k for k in kids if k not in stay]
        if not flow:
            return None
        inner = Node(fq if role in ('constraint', 'relative') else 'android.widget.LinearLayout')
        inner.children = flow
        inner.placed = self.place(inner.cls, flow, lname, False, False)
        sv = Node('android.widget.ScrollView')
        sv.children = [inner]
        sv.extra = ['android:fillViewport="true"']
        return [sv] + stay

    def render(self, L):
        remote = L.name in self.b.remote
        self.gen_ids = 0
        lines = ['<?xml version="1.0" encoding="utf-8"?>']
        root = L.root or Node('android.widget.FrameLayout')
        if L.name in self.b.textview_root:
            root = Node('android.widget.TextView', vid=root.id, tag=root.tag)
            root.children = []
        cls = root.cls
        if cls is None or (cls.rsplit('.', 1)[-1] in ('View', 'ViewGroup') and root.children) or \
                cls.rsplit('.', 1)[-1] == 'ViewGroup':
            cls = 'android.widget.FrameLayout'
        if remote and cls and cls.rsplit('.', 1)[-1] not in REMOTE_OK:
            cls = 'android.widget.FrameLayout'
        tag = L.name in self.b.need_tag and self.b.need_tag[L.name]
        if L.merge:
            lines.append('<merge xmlns:android="%s">' % ANDROID_NS)
            for c in root.children:
                self.emit(c, lines, 1, L.name, remote)
            lines.append('</merge>')
            return '\n'.join(lines) + '\n'
        kids = list(root.children)
        # a DataBinding include must stay a child of the view that its binding names as its parent
        databinding = bool(tag)
        screen = L.name.startswith(SCREENS) or bool(PAGES.search(L.name))
        extra = []
        if remote:
            # a widget's tap target `parent` covers the widget and holds its other views
            tap = next((k for k in kids if k.id == 'parent' and not k.children), None)
            if tap is not None:
                box = Node('android.widget.LinearLayout', vid='parent', field=tap.field)
                box.children = [k for k in kids if k is not tap]
                kids = [box]
        elif L.name.startswith('fragment_'):
            # a fragment may be added over another screen: it brings the window's background
            extra.append('android:background="?android:attr/windowBackground"')
        if L.name.startswith(DIALOGS):
            extra.append('android:minWidth="280dp"')
        node = Node(cls, vid=root.id, tag=tag or root.tag, field=root.field)
        node.children = kids
        node.extra = extra
        keep = databinding and any(k.include for k in kids)
        # (a DataBinding layout keeps its root's children: its panels are found by their place there)
        scrolled = self.scrolling(cls, kids, L.name, keep) if screen and not remote and not databinding else None
        node.children = scrolled or kids
        node.placed = self.place(cls, node.children, L.name, screen, keep)
        lp = {'w': 'match_parent', 'h': 'match_parent' if screen else 'wrap_content', 'attrs': []}
        if L.name in BELOW:
            lp['attrs'].append('app:layout_constraintTop_toBottomOf="@id/%s_root"' % BELOW[L.name])
        if L.name in BELOW.values() and not node.id:
            node.id = L.name + '_root'
        self.emit(node, lines, 0, L.name, remote, is_root=True, lp=lp)
        text = '\n'.join(lines) + '\n'
        if re.search(r'\sapp:', text):
            text = text.replace('xmlns:android="%s"' % ANDROID_NS,
                                'xmlns:android="%s"\n    xmlns:app="%s"' % (ANDROID_NS, APP_NS), 1)
        return text

    def emit(self, n, lines, depth, lname, remote, children=None, is_root=False, lp=None):
        ind = '    ' * depth
        kids = n.children if children is None else children
        lp = lp or {'w': 'wrap_content', 'h': 'wrap_content', 'attrs': []}
        vid = n.id or getattr(n, 'gen_id', None)
        if n.include:
            a = ['layout="@layout/%s"' % n.include]
            if vid:
                a.insert(0, 'android:id="@+id/%s"' % vid)
            if lp['attrs']:
                a += ['android:layout_width="%s"' % lp['w'], 'android:layout_height="%s"' % lp['h']] + lp['attrs']
            lines.append('%s<include %s />' % (ind, ' '.join(a)))
            return
        cls0 = n.cls
        if cls0 in WEAK and n.id and re.match(r'(btn|button)([A-Z_0-9]|$)', n.id) and not kids:
            cls0 = 'android.widget.Button'     # a plain View that the code names as a button
        fq, tagname = self.tag_of(cls0, lname, remote)
        simple = fq.rsplit('.', 1)[-1]
        kind = container_kind(fq, self.idx) if kids else 'free'
        if kids and kind == 'none':
            if simple in ('View',):
                fq, tagname, kind = 'android.widget.FrameLayout', 'FrameLayout', 'free'
            else:
                self.dropped.append('%s: %s (%s) can not hold child views; left out: %s' % (
                    lname, n.id or 'root', fq, ', '.join(c.id or c.include or '?' for c in kids)))
                kids = []
        attrs = []
        if is_root:
            attrs.append('xmlns:android="%s"' % ANDROID_NS)
        if vid:
            attrs.append('android:id="@+id/%s"' % vid)
        h = lp['h']
        if not kids and h == 'wrap_content' and simple in ('View', 'SurfaceView', 'TextureView'):
            h = '1dp'          # a plain View would take all the room its parent offers
        elif not kids and h == 'wrap_content' and self.idx.chain(fq)[-1] == 'android.view.View' and fq in self.idx.project:
            h = '160dp'        # a view of the app's that draws itself (a graph, a ring) gets room to draw in
        attrs += ['android:layout_width="%s"' % lp['w'], 'android:layout_height="%s"' % h] + lp['attrs']
        if is_root and lname in ACROSS:
            attrs.append('android:orientation="horizontal"')
        elif simple in ('LinearLayout', 'LinearLayoutCompat', 'RadioGroup') or (
                kids and any(x.rsplit('.', 1)[-1] in ('LinearLayout',) for x in self.idx.chain(fq))):
            attrs.append('android:orientation="vertical"')
        if n.tag:
            attrs.append('android:tag="%s"' % n.tag)
        attrs += getattr(n, 'extra', [])
        if (lname, n.id) in AUTH_TITLES:
            attrs.append('app:authTitle="@string/%s"' % AUTH_TITLES[(lname, n.id)])
        word = TEXTS.get((lname, n.id)) or getattr(n, 'word', None)
        lab = None if word else self.button_label(n, simple)
        if word or lab:
            attrs.append('android:text="@string/%s"' % (word or lab))
        head = '%s<%s' % (ind, tagname)
        sep = '\n' + ind + '    '
        body = sep.join([''] + attrs) if len(attrs) > 2 else ' ' + ' '.join(attrs)
        if not kids:
            lines.append(head + body + ' />')
            return
        lines.append(head + body + '>')
        if kind == 'single':
            inner = kids[0] if len(kids) == 1 and hasattr(kids[0], 'placed') else Node('android.widget.LinearLayout')
            if inner is not kids[0]:
                inner.children = list(kids)
                inner.placed = self.place(inner.cls, inner.children, lname, False, False)
            self.emit(inner, lines, depth + 1, lname, remote,
                      lp={'w': 'match_parent', 'h': 'wrap_content', 'attrs': []})
        else:
            placed = getattr(n, 'placed', None)
            if placed is None:
                keep = lname in self.b.need_tag and any(k.include for k in kids)
                plain = [k for k in kids if not k.include]
                incs = [k for k in kids if k.include]
                placed = self.place(fq, plain + incs, lname, False, keep)
            for k, klp, bounded in placed:
                if not hasattr(k, 'placed') and k.children:
                    keep = lname in self.b.need_tag and any(c.include for c in k.children)
                    plain = [c for c in k.children if not c.include]
                    incs = [c for c in k.children if c.include]
                    kfq = self.tag_of(k.cls, lname, remote)[0] if k.cls else None
                    if kfq and container_kind(kfq, self.idx) == 'free':
                        k.placed = self.place(kfq, plain + incs, lname, bounded, keep)
                self.emit(k, lines, depth + 1, lname, remote, lp=klp)
        lines.append('%s</%s>' % (ind, tagname))


def text_setters(srcs):
    names = set()
    for s in srcs.values():
        for m in re.finditer(r'\b(\w+)\s*(?:\?|!!)?\.\s*(?:text\s*=|setText\s*\(|setTextResource|setTitle)', s.bare):
            names.add(m.group(1))
        for m in re.finditer(r'setText\s*\(\s*(?:this\s*\.\s*)?(\w+)\s*,', s.bare):
            names.add(m.group(1))
        for m in re.finditer(r'\b(\w+)\s*(?:\?|!!)?\.\s*(?:apply|run|also|let|with)\s*\{[^{}]{0,400}?\btext\s*=', s.bare):
            names.add(m.group(1))
        for m in re.finditer(r'with\s*\(\s*(?:\w+\s*\.\s*)*(\w+)\s*\)\s*\{[^{}]{0,400}?\btext\s*=', s.bare):
            names.add(m.group(1))
    return names


ANIMS = [
    (r'slide_in_left', ('translate', 'fromXDelta="-100%p" android:toXDelta="0"')),
    (r'slide_in_right', ('translate', 'fromXDelta="100%p" android:toXDelta="0"')),
    (r'slide_out_left', ('translate', 'fromXDelta="0" android:toXDelta="-100%p"')),
    (r'slide_out_right', ('translate', 'fromXDelta="0" android:toXDelta="100%p"')),
    (r'slide_in_(bottom|up)', ('translate', 'fromYDelta="100%p" android:toYDelta="0"')),
    (r'slide_out_(bottom|down)', ('translate', 'fromYDelta="0" android:toYDelta="100%p"')),
    (r'slide_in_top', ('translate', 'fromYDelta="-100%p" android:toYDelta="0"')),
    (r'slide_out_top', ('translate', 'fromYDelta="0" android:toYDelta="-100%p"')),
    (r'fade_in|_in$|appear', ('alpha', 'fromAlpha="0.0" android:toAlpha="1.0"')),
    (r'fade_out|_out$|disappear', ('alpha', 'fromAlpha="1.0" android:toAlpha="0.0"')),
    (r'pulse|blink', ('alpha', 'fromAlpha="1.0" android:toAlpha="0.4" android:repeatMode="reverse" android:repeatCount="infinite"')),
]


def anim_xml(name):
    kind, attrs = 'alpha', 'fromAlpha="1.0" android:toAlpha="1.0"'   # e.g. "contain": stay in place
    for pat, ka in ANIMS:
        if re.search(pat, name):
            kind, attrs = ka
            break
    return ('<?xml version="1.0" encoding="utf-8"?>\n<%s xmlns:android="%s"\n    android:duration="300"\n'
            '    android:%s />\n' % (kind, ANDROID_NS, attrs))


def dimen_value(name):
    low = name.lower()
    if any(k in low for k in ('text', 'font')):
        return '14sp'
    if 'height' in low:
        return '200dp' if 'graph' in low else '48dp'
    if 'width' in low:
        return '120dp'
    if 'thumbnail' in low or 'icon' in low or 'image' in low:
        return '64dp'
    if 'margin' in low or 'padding' in low:
        return '16dp'
    if 'size' in low:
        return '24dp'
    return '8dp'


WEEK = ['Sun', 'Mon', 'Tue', 'Wed', 'Thu', 'Fri', 'Sat']
MONTHS = ['Jan', 'Feb', 'Mar', 'Apr', 'May', 'Jun', 'Jul', 'Aug', 'Sep', 'Oct', 'Nov', 'Dec']


def array_items(name):
    low = name.lower()
    if 'week' in low:
        return WEEK
    if 'month' in low:
        return MONTHS
    base = readable(re.sub(r'_?(array|list|items?)$', '', name) or name)
    return ['%s %d' % (base, i) for i in range(1, 6)]


def values_file(body_lines):
    return ('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by genres.py from the code\'s R references -->\n'
            '<resources>\n' + '\n'.join(body_lines) + ('\n' if body_lines else '') + '</resources>\n')


def style_parent(name):
    if 'BottomSheet' in name:
        return 'Theme.MaterialComponents.Light.BottomSheetDialog'
    if 'Dialog' in name:
        return 'Theme.MaterialComponents.Light.Dialog.Alert'
    if 'Theme' in name:
        return 'Theme.MaterialComponents.Light.NoActionBar'
    return None


def selector_xml(name):
    base = drawable_rgb(name)
    import colorsys
    r, g, b = [x / 255.0 for x in base]
    hh, ll, ss = colorsys.rgb_to_hls(r, g, b)
    states = [('state_pressed="true"', hsl(hh * 360, ss, max(0.25, ll - 0.22))),
              ('state_checked="true"', hsl((hh * 360 + 120) % 360, 0.55, 0.50)),
              ('state_selected="true"', hsl((hh * 360 + 200) % 360, 0.55, 0.50)),
              ('state_enabled="false"', (200, 200, 200)),
              (None, base)]
    out = ['<?xml version="1.0" encoding="utf-8"?>', '<selector xmlns:android="%s">' % ANDROID_NS]
    for st, rgb in states:
        out.append('    <item%s>' % ((' android:' + st) if st else ''))
        out.append('        <shape android:shape="rectangle">')
        out.append('            <solid android:color="#%02X%02X%02X" />' % rgb)
        out.append('            <corners android:radius="4dp" />')
        out.append('            <size android:width="48dp" android:height="24dp" />')
        out.append('        </shape>')
        out.append('    </item>')
    out.append('</selector>')
    return '\n'.join(out) + '\n'


def indirection_report(srcs):
    tables = defaultdict(lambda: defaultdict(set))
    for s in srcs.values():
        for m in re.finditer(r'\b(LayoutIds|ViewIds|BindingIds|CommonLayoutResIds|LayoutResIds|StringIds|'
                             r'DialogArgKeys|ResIds|ResourceIds)\.(\w+)', s.bare):
            tables[m.group(1) + ' (' + s.imports.get(m.group(1), s.pkg + '.' + m.group(1)) + ')'][m.group(2)].add(s.rel)
    lines = []
    for t in sorted(tables):
        lines.append('%s: %d names' % (t, len(tables[t])))
        for n in sorted(tables[t]):
            lines.append('    %s  (%s)' % (n, ', '.join(sorted(tables[t][n]))))
    return lines


def numeric_report(srcs):
    lines = []
    for s in srcs.values():
        for m in re.finditer(r'\b0x7[fF][0-9a-fA-F]{6}\b|\b21[34][0-9]{7}\b', s.bare):
            v = int(m.group(0), 0)
            if 0x7f000000 <= v <= 0x7fffffff:
                t = (v >> 16) & 0xff
                lines.append('%s:%d  %s = 0x%08x (type byte 0x%02x, entry %d)' % (
                    s.rel, s.line_of(m.start()), m.group(0), v, t, v & 0xffff))
    return lines


def preference_xml(name, callers, srcs, all_pref_strings, extra_switches):
    keys = []
    for s in callers:
        for p, t, n in s.refs:
            if t == 'string' and n not in keys and (n.startswith('pref_key') or 'key' in n.lower()):
                keys.append(n)
    edit = any(re.search(r'findPreference\s*<\s*EditTextPreference|as\s+EditTextPreference', s.code) for s in callers)
    out = ['<?xml version="1.0" encoding="utf-8"?>',
           '<PreferenceScreen xmlns:android="%s">' % ANDROID_NS]
    for k in keys:
        kind = all_pref_strings.get(k, ('Preference', None))[0]
        if edit:
            kind = 'EditTextPreference'
        out.append('    <%s android:key="@string/%s" android:title="%s" android:iconSpaceReserved="false" />' % (
            kind, k, xml_escape(readable(re.sub(r'^pref_key_', '', k)))))
    for key, default in extra_switches:
        out.append('    <SwitchPreferenceCompat android:key="%s" android:title="%s" android:defaultValue="%s" '
                   'android:iconSpaceReserved="false" />' % (
                       key, xml_escape(readable(re.sub(r'^KEY_', '', key).lower())), default))
    out.append('</PreferenceScreen>')
    return '\n'.join(out) + '\n'


def main():
    raw = read_sources()
    rewritten = rewrite_sources(raw) if DO_REWRITE else []
    srcs = {rel: Src(rel, t) for rel, t in raw.items()}
    refs = defaultdict(lambda: defaultdict(list))
    for s in srcs.values():
        for p, t, n in s.refs:
            refs[t][n].append((s.rel, p))
    idx = ClassIndex(srcs)
    # stand-in classes under stubs/ count as classes the project holds
    stubs = os.path.join(REPO, 'stubs/src/main/java')
    if os.path.isdir(stubs):
        extra = {}
        for d, _, names in os.walk(stubs):
            for n in names:
                if n.endswith(('.java', '.kt')):
                    p = os.path.join(d, n)
                    extra[p] = Src(os.path.relpath(p, REPO), open(p, encoding='utf-8', errors='replace').read())
        sidx = ClassIndex(extra)
        for fq, sup in sidx.project.items():
            idx.project.setdefault(fq, sup)
            idx.project_src.setdefault(fq, sidx.project_src[fq])
    binds = collect_bindings(srcs, idx)
    B = Builder(srcs, idx, refs)
    B.binding_files = {b.src.rel for b in binds.values()}
    B.run_bindings(binds)
    B.run_code_lookups()
    for l in sorted(refs.get('layout', {})):
        B.lay(l)
    wanted = set()
    for L in B.layouts.values():
        for n in L.all_nodes():
            if n.cls:
                wanted.add(n.cls)
                wanted.update(idx.chain(n.cls))
    idx.load_libs(wanted)

    out = Out()
    hand = hand_defined(out)
    counts = OrderedDict()
    strings = OrderedDict()

    # layouts ------------------------------------------------------------------------------
    text_set = text_setters(srcs)
    LW = LayoutWriter(B, idx, text_set, strings)
    layout_ids = set()
    nlay = 0
    for name, L in sorted(B.layouts.items()):
        xml = LW.render(L)
        if ('layout', name) in hand:
            # a hand-made or hand-edited layout stays as it is; say which looked-up ids it lacks
            p = os.path.join(RES, 'layout', name + '.xml')
            have = set(re.findall(r'@\+?id/(\w+)', open(p, encoding='utf-8').read())) if os.path.exists(p) else set()
            lack = sorted(set(re.findall(r'@\+id/(\w+)', xml)) - have)
            if lack:
                note('hand-layouts', 'layout/%s.xml (kept as edited) lacks ids the code looks up there: %s' % (
                    name, ', '.join(lack)))
            continue
        if out.write('layout/%s.xml' % name, xml):
            nlay += 1
            layout_ids.update(re.findall(r'@\+id/(\w+)', xml))
    counts['layout'] = nlay

    # values: ids ----------------------------------------------------------------------------
    ids = sorted(n for n in refs.get('id', {}) if n not in layout_ids and ('id', n) not in hand)
    out.write('values/ids_gen.xml', values_file(['    <item name="%s" type="id" />' % n for n in ids]))
    counts['id'] = len(set(refs.get('id', {})) | layout_ids)
    counts['id (in ids_gen.xml)'] = len(ids)

    # strings --------------------------------------------------------------------------------
    nargs, spread = format_args(srcs)
    keyconst = {}
    for s in srcs.values():
        for m in re.finditer(r'\bconst\s+val\s+(\w+)\s*=\s*"(KEY_\w+)"', s.code):
            keyconst[m.group(2)] = s
    pref_kind = {}
    names = sorted(set(refs.get('string', {})) | {'app_name'})
    lines = []
    for n in names:
        if ('string', n) in hand:
            continue
        if n == 'app_name':
            v = 'Teltaria'
        elif n.startswith('pref_key_'):
            k = 'KEY_' + n[len('pref_key_'):].upper()
            v = k if k in keyconst else n
            if k in keyconst:
                cs = keyconst[k].code
                cname = re.search(r'const\s+val\s+(\w+)\s*=\s*"%s"' % k, cs).group(1)
                if re.search(r'getBoolean\s*\(\s*%s\b' % cname, cs):
                    pref_kind[n] = ('SwitchPreferenceCompat', k)
                elif re.search(r'getString\s*\(\s*%s\b' % cname, cs):
                    pref_kind[n] = ('EditTextPreference', k)
        elif n in ('empty_string', 'empty'):
            v = ''
        else:
            v = readable(n)
        k = nargs.get(n, 0)
        if k:
            v += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(k))
        lines.append('    <string name="%s">%s</string>' % (n, res_string(v)))
        if n in spread:
            note('strings', '%s: a call site spreads an array into the format arguments; %d placeholder(s) given' % (n, k))
    for n, v in sorted(strings.items()):
        if ('string', n) in hand or n in refs.get('string', {}):
            continue
        lines.append('    <string name="%s">%s</string>' % (n, res_string(v)))
    out.write('values/strings_gen.xml', values_file(lines))
    counts['string'] = len(lines)
    counts['string (with format args)'] = sum(1 for n in names if nargs.get(n))
    counts['string (button labels)'] = len(strings)

    # plurals
    lines = []
    for n in sorted(refs.get('plurals', {})):
        if ('plurals', n) in hand:
            continue
        k = max(1, nargs.get(n, 0))
        ph = ' '.join('%%%d$s' % (i + 1) for i in range(k))
        lines += ['    <plurals name="%s">' % n,
                  '        <item quantity="one">%s</item>' % res_string(readable(n) + ' ' + ph),
                  '        <item quantity="other">%s</item>' % res_string(readable(n) + ' ' + ph),
                  '    </plurals>']
    if lines:
        out.write('values/plurals_gen.xml', values_file(lines))
    counts['plurals'] = len(refs.get('plurals', {}))

    # colors ---------------------------------------------------------------------------------
    lines = ['    <color name="%s">%s</color>' % (n, hexc(color_for(n)))
             for n in sorted(refs.get('color', {})) if ('color', n) not in hand]
    out.write('values/colors_gen.xml', values_file(lines))
    counts['color'] = len(lines)

    # dimens, integers, bools, arrays ---------------------------------------------------------
    lines = ['    <dimen name="%s">%s</dimen>' % (n, dimen_value(n))
             for n in sorted(refs.get('dimen', {})) if ('dimen', n) not in hand]
    if lines:
        out.write('values/dimens_gen.xml', values_file(lines))
    counts['dimen'] = len(lines)
    lines = ['    <integer name="%s">1</integer>' % n for n in sorted(refs.get('integer', {})) if ('integer', n) not in hand]
    if lines:
        out.write('values/integers_gen.xml', values_file(lines))
    counts['integer'] = len(lines)
    lines = ['    <bool name="%s">false</bool>' % n for n in sorted(refs.get('bool', {})) if ('bool', n) not in hand]
    if lines:
        out.write('values/bools_gen.xml', values_file(lines))
    counts['bool'] = len(lines)
    lines = []
    for n in sorted(refs.get('array', {})):
        if ('array', n) in hand:
            continue
        intish = any(re.search(r'(getIntArray|obtainTypedArray)\s*\(\s*R\.array\.' + n + r'\b', s.bare) for s in srcs.values())
        if intish:
            lines += ['    <integer-array name="%s">' % n] + ['        <item>%d</item>' % i for i in range(1, 6)] + ['    </integer-array>']
        else:
            lines += ['    <string-array name="%s">' % n] + ['        <item>%s</item>' % res_string(x) for x in array_items(n)] + ['    </string-array>']
    if lines:
        out.write('values/arrays_gen.xml', values_file(lines))
    counts['array'] = len(refs.get('array', {}))

    # styles ---------------------------------------------------------------------------------
    lines = []
    snames = sorted(set(refs.get('style', {})) | {'AppTheme'})
    for n in snames:
        xn = n.replace('_', '.')
        if ('style', n) in hand:
            continue
        if n == 'AppTheme':
            lines.append('    <style name="AppTheme" parent="Theme.MaterialComponents.Light.NoActionBar" />')
            continue
        par = style_parent(n)
        if 'Transparent' in n:
            lines += ['    <style name="%s" parent="%s">' % (xn, par),
                      '        <item name="android:windowBackground">@android:color/transparent</item>',
                      '    </style>']
        elif par:
            lines.append('    <style name="%s" parent="%s" />' % (xn, par))
        else:
            lines.append('    <style name="%s" />' % xn)
    out.write('values/styles_gen.xml', values_file(lines))
    counts['style'] = len(snames)

    # attrs / styleables ------------------------------------------------------------------------
    lines = ['    <attr name="%s" format="reference|color|dimension|string|integer|boolean" />' % n
             for n in sorted(refs.get('attr', {})) if ('attr', n) not in hand]
    for n in sorted(refs.get('styleable', {})):
        if '_' in n:
            continue
        attrs = sorted({m[len(n) + 1:] for m in refs['styleable'] if m.startswith(n + '_')})
        lines += ['    <declare-styleable name="%s">' % n] + [
            '        <attr name="%s" format="reference|color|dimension|string|integer|boolean" />' % a
            if not a.startswith('android_') else '        <attr name="android:%s" />' % a[8:]
            for a in attrs] + ['    </declare-styleable>']
    if lines:
        out.write('values/attrs_gen.xml', values_file(lines))
    counts['attr'] = len(refs.get('attr', {}))
    counts['styleable'] = len(refs.get('styleable', {}))

    # drawables / mipmaps --------------------------------------------------------------------
    nd = ns = 0
    for n in sorted(refs.get('drawable', {})):
        if ('drawable', n) in hand:
            continue
        if SELECTORISH.search(n):
            out.write('drawable/%s.xml' % n, selector_xml(n))
            ns += 1
        else:
            out.write('drawable/%s.png' % n, png(24, 24, drawable_rgb(n)))
            nd += 1
    counts['drawable (png)'] = nd
    counts['drawable (selector xml)'] = ns
    nm = 0
    for n in sorted(refs.get('mipmap', {})):
        if ('mipmap', n) not in hand:
            out.write('mipmap-mdpi/%s.png' % n, png(48, 48, drawable_rgb(n)))
            nm += 1
    counts['mipmap'] = nm

    # anim / animator ------------------------------------------------------------------------
    na = 0
    for n in sorted(refs.get('anim', {})):
        if ('anim', n) not in hand:
            out.write('anim/%s.xml' % n, anim_xml(n))
            na += 1
    counts['anim'] = na
    for n in sorted(refs.get('animator', {})):
        if ('animator', n) not in hand:
            out.write('animator/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n<objectAnimator xmlns:android="%s"\n'
                      '    android:propertyName="alpha" android:valueFrom="0" android:valueTo="1"\n    android:duration="300" />\n' % ANDROID_NS)
    counts['animator'] = len(refs.get('animator', {}))

    # menu -----------------------------------------------------------------------------------
    for n in sorted(refs.get('menu', {})):
        if ('menu', n) in hand:
            continue
        ids_near = []
        for s in srcs.values():
            if re.search(r'R\.menu\.' + n + r'\b', s.bare):
                for p, t, nn in s.refs:
                    if t == 'id' and nn not in ids_near and re.search(r'itemId|getItemId|findItem|MenuItem', s.bare):
                        ids_near.append(nn)
        body = ['<?xml version="1.0" encoding="utf-8"?>', '<menu xmlns:android="%s">' % ANDROID_NS]
        body += ['    <item android:id="@+id/%s" android:title="%s" />' % (i, xml_escape(readable(i))) for i in ids_near]
        body.append('</menu>')
        out.write('menu/%s.xml' % n, '\n'.join(body) + '\n')
    counts['menu'] = len(refs.get('menu', {}))

    # raw / font -----------------------------------------------------------------------------
    for n in sorted(refs.get('raw', {})):
        if ('raw', n) not in hand:
            out.write('raw/%s.txt' % n, '%s\n' % readable(n))
    counts['raw'] = len(refs.get('raw', {}))
    for n in sorted(refs.get('font', {})):
        if ('font', n) in hand:
            continue
        for cand in ('/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf',
                     '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'):
            if os.path.exists(cand):
                out.write('font/%s.ttf' % n, open(cand, 'rb').read())
                break
        else:
            note('unresolved', 'font %s: no system font found (apt-get install fonts-dejavu-core)' % n)
    counts['font'] = len(refs.get('font', {}))

    # xml ------------------------------------------------------------------------------------
    nx = 0
    keys_in_xml = set()
    pref_xml = {}
    for n in sorted(refs.get('xml', {})):
        callers = [s for s in srcs.values() if re.search(r'R\.xml\.' + n + r'\b', s.bare)]
        if any(re.search(r'(setPreferencesFromResource|addPreferencesFromResource)\s*\(\s*R\.xml\.' + n, s.bare) for s in callers):
            pref_xml[n] = callers
            for s in callers:
                keys_in_xml.update(nn for p, t, nn in s.refs if t == 'string' and nn.startswith('pref_key'))
        else:
            note('unresolved', 'xml %s: caller kind unknown; an empty <paths> stands in' % n)
            if ('xml', n) not in hand:
                out.write('xml/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n<paths />\n')
                nx += 1
    # switches that the developer-menu store reads and no pref_key string names
    extra = []
    used_consts = {pref_kind[k][1] for k in pref_kind}
    for key, s in sorted(keyconst.items()):
        if key in used_consts:
            continue
        cname = re.search(r'const\s+val\s+(\w+)\s*=\s*"%s"' % key, s.code).group(1)
        dm = re.search(r'getBoolean\s*\(\s*%s\s*,\s*(true|false)' % cname, s.code)
        if dm and 'Dev' in s.rel:
            extra.append((key, dm.group(1)))
    biggest = max(pref_xml, key=lambda k: sum(len([1 for p, t, nn in s.refs if t == 'string']) for s in pref_xml[k]), default=None)
    for n, callers in pref_xml.items():
        if ('xml', n) in hand:
            continue
        out.write('xml/%s.xml' % n, preference_xml(n, callers, srcs, pref_kind, extra if n == biggest else []))
        nx += 1
    # widget provider infos and FileProvider paths (for the manifest), unless the manifest names its own
    mf = os.path.join(REPO, 'src/main/AndroidManifest.xml')
    mtext = open(mf, encoding='utf-8').read() if os.path.exists(mf) else ''
    have_info = set()
    for m in re.finditer(r'<receiver\b[^>]*android:name="([\w.$]+)"(.*?)</receiver>', mtext, re.S):
        if 'android.appwidget.provider' in m.group(2):
            nm = m.group(1)
            have_info.add(APP_PKG + nm if nm.startswith('.') else nm)
    for fq in sorted(idx.project):
        if fq in have_info:
            continue
        ch = idx.chain(fq)
        if fq.endswith('AppWidgetProvider') or not any(c.endswith('AppWidgetProvider') for c in ch[1:]):
            continue
        s = idx.project_src[fq]
        if re.search(r'\babstract\s+class\s+' + fq.rsplit('.', 1)[-1] + r'\b', s.code):
            continue
        ls = [nn for p, t, nn in s.refs if t == 'layout']
        if not ls:
            continue
        pick = next((l for l in ls if not re.search(r'small|error', l)), ls[0])
        name = snake(fq.rsplit('.', 1)[-1]) + '_info'
        if ('xml', name) in hand:
            continue
        out.write('xml/%s.xml' % name, '<?xml version="1.0" encoding="utf-8"?>\n'
                  '<appwidget-provider xmlns:android="%s"\n    android:initialLayout="@layout/%s"\n'
                  '    android:minWidth="110dp"\n    android:minHeight="40dp"\n    android:resizeMode="horizontal|vertical"\n'
                  '    android:updatePeriodMillis="0"\n    android:widgetCategory="home_screen" />\n' % (ANDROID_NS, pick))
        note('manifest', '%s: <meta-data android:name="android.appwidget.provider" android:resource="@xml/%s" />' % (fq, name))
        nx += 1
    if any('FileProvider' in s.code for s in srcs.values()) and ('xml', 'file_paths') not in hand and \
            'FILE_PROVIDER_PATHS' not in mtext:
        out.write('xml/file_paths.xml', '<?xml version="1.0" encoding="utf-8"?>\n<paths>\n'
                  '    <cache-path name="cache" path="." />\n    <files-path name="files" path="." />\n</paths>\n')
        note('manifest', 'FileProvider (authority = the package name, as TeltariaFileProvider passes it): '
             '<meta-data android:name="android.support.FILE_PROVIDER_PATHS" android:resource="@xml/file_paths" />')
        nx += 1
    counts['xml'] = nx

    removed = out.finish()

    # reports --------------------------------------------------------------------------------
    miss = ['# View classes that bindings or casts name but that neither the project nor its libraries hold.',
            '# Each stands in the layouts as the nearest platform type (by name; else View).', '']
    for c in sorted(LW.missing):
        simple = c.rsplit('.', 1)[-1]
        fb = next(('android.widget.' + r if '.' not in r else r for k, r in FALLBACK_BY_NAME if k in simple),
                  'android.view.View')
        miss.append('%s  -> stands in as %s  (layouts: %s)' % (c, fb, ', '.join(sorted(LW.missing[c]))))
    os.makedirs(REPORTS, exist_ok=True)
    with open(os.path.join(REPORTS, 'res-missing-views.txt'), 'w') as f:
        f.write('\n'.join(miss) + '\n')
    num = numeric_report(srcs)
    with open(os.path.join(REPORTS, 'res-numeric.txt'), 'w') as f:
        f.write('# Numeric resource ids (0x7f......) written as literals in the code. They keep their values:\n'
                '# nothing here renumbers them. aapt2 assigns its own ids to generated resources, so these\n'
                '# literals match none of them unless a stable-id file pins them.\n\n' + '\n'.join(num) + '\n')
    rep = ['genres.py report', '', 'counts:'] + ['  %s: %d' % kv for kv in counts.items()]
    rep += ['', 'sources rewritten this run (R.ViewIds / com.facebook.R / other foreign R -> app R): %d' % len(rewritten)]
    rep += ['  ' + r for r in rewritten]
    rep += ['', 'files kept because they were made or edited by hand: %d' % len(out.kept)] + ['  ' + k for k in out.kept]
    rep += ['', 'stale generated files removed: %d' % len(removed)] + ['  ' + k for k in removed]
    for kind in ('hand-layouts', 'unresolved', 'missing-bindings', 'conflicts', 'strings', 'bindings', 'layouts', 'manifest'):
        rep += ['', '%s:' % kind] + ['  ' + x for x in sorted(set(report[kind]))]
    rep += ['', 'child views left out (their parent type takes none):'] + ['  ' + x for x in LW.dropped]
    rep += ['', 'children left one over another:'] + ['  ' + x for x in LW.stacked]
    rep += ['', 'indirection tables (names only; nothing decoded):'] + ['  ' + x for x in indirection_report(srcs)]
    with open(os.path.join(REPORTS, 'res-report.txt'), 'w') as f:
        f.write('\n'.join(rep) + '\n')
    print('\n'.join('%s: %d' % kv for kv in counts.items()))
    print('rewritten sources: %d, kept hand files: %d, written: %d, removed: %d' % (
        len(rewritten), len(out.kept), out.written, len(removed)))
    print('missing view classes: %d, unresolved: %d, conflicts: %d' % (
        len(LW.missing), len(set(report['unresolved'])), len(set(report['conflicts']))))


if __name__ == '__main__':
    main()
