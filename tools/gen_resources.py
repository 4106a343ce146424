#!/usr/bin/env python3
"""Generates the compose resources that 001_ui reads through lorriza.composeapp.generated.resources.Res.

Run from the repo root: tools/gen_resources.py. It scans 001_ui's sources for the names they use and
writes, under 001_ui:
  - src/main/resources/composeResources/lorriza.composeapp.generated.resources/values/strings.commonMain.cvr:
    one record a line, "string|<key>|<base64 of the UTF-8 text>", the format compose-resources reads;
    the text is the plain English that the key names, with one %N$s / %N$d placeholder for each
    argument the callers pass;
  - the accessors String0..String62_commonMain.kt (each a StringResource whose ResourceItem holds its
    record's byte offset and size in that file, and a collector per file);
  - Drawable3_commonMain.kt for the drawable names used but not declared in Drawable0..2;
  - drawable/<name>.<xml|jpg|png> for every drawable that the accessors name: a placeholder of one
    solid shape (a vector, or a small picture where the accessor names one), its hue from the name;
  - font/<name>.ttf for every font in Font0_commonMain.kt: a copy of a DejaVu font of this machine;
  - files/<name>.json for every animation the screens name: a still Lottie of one solid disc.
The output is committed with this script; run it again when the sources use new names.
"""
import base64, colorsys, os, re, shutil, struct, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, '001_ui/src/main/java')
GEN = os.path.join(SRC, 'lorriza/composeapp/generated/resources')
RES_ID = 'lorriza.composeapp.generated.resources'
OUT = os.path.join(ROOT, '001_ui/src/main/resources/composeResources', RES_ID)
CVR = 'values/strings.commonMain.cvr'
STRING_FILES = 63  # ActualResourceCollectors.kt calls _collectCommonMainString0..62Resources
FONT_DIR = '/usr/share/fonts/truetype/dejavu'

# calls whose first argument is the string and whose further arguments fill its placeholders
FORMATTERS = {'stringResource', 'getString', 't'}
# first key words that only name the screen the key belongs to
PREFIXES = set('''misc st ops rev fs su uxf uxf2 uxf3 set ins sh slh onb sp adm ba cq prof perm rs ast sr ov
 cl bat cmh stp certl certg fp ml spl ftab cs sw sch ft lf fr hw1 rc idc alk srec scert dchk cf lp lec fc
 exv staffatt sa en ed attc qrc qp wl sf stu mw gr gl attab kit ol'''.split())
ABBREVIATIONS = {'msg': 'message', 'desc': 'description', 'amt': 'amount', 'qty': 'quantity',
                 'num': 'number', 'pct': 'percent', 'cat': 'category', 'hw': 'homework',
                 'att': 'attendance', 'wa': 'WhatsApp', 'img': 'image', 'pwd': 'password',
                 'err': 'error', 'mob': 'mobile', 'addr': 'address', 'cert': 'certificate',
                 'bday': 'birthday'}
TRAILING = {'title', 'label', 'lbl', 'btn', 'text', 'txt'}
# the screen a prefix names, for a key that is only that screen's title (attab_title -> Attendance)
SCREENS = {'attab': 'attendance', 'staffatt': 'staff attendance', 'ftab': 'fees', 'wl': 'work', 'lp': 'lesson plans',
           'perm': 'permissions', 'prof': 'profile', 'adm': 'admissions', 'ba': 'branded app', 'cmh': 'certificates',
           'cs': 'share certificates', 'srec': 'student record', 'scert': 'certificates', 'certg': 'certificate gallery',
           'alk': 'app lock', 'dchk': 'data check', 'fp': 'forgot password', 'idc': 'ID card'}
NUMERIC = re.compile(r'^-?\d+L?$|(\.size|\.count\(\)|\.length|\.toInt\(\)|\.toLong\(\)|[cC]ount|[dD]ays)$')


def sources():
    for dp, _, fs in os.walk(SRC):
        if os.path.abspath(dp) == GEN:
            continue
        for f in sorted(fs):
            if f.endswith('.kt'):
                yield os.path.join(dp, f)


def blank(src):
    """The code with comments and the text of string literals turned into spaces (templates kept),
    so that brackets and commas can be counted; offsets stay the same."""
    out = list(src)
    i, n = 0, len(src)
    stack = []  # open string literals: '"' or '"""', with the brace depth of their templates

    def put(a, b):
        for k in range(a, b):
            if out[k] != '\n':
                out[k] = ' '
    while i < n:
        if stack and stack[-1][1] == 0:  # in a literal's text
            q = stack[-1][0]
            if src.startswith(q, i):
                stack.pop(); i += len(q); continue
            if src[i] == '\\' and q == '"':
                put(i, i + 2); i += 2; continue
            if src.startswith('${', i):
                stack[-1][1] = 1; i += 2; continue
            put(i, i + 1); i += 1; continue
        c = src[i]
        if src.startswith('//', i):
            j = src.find('\n', i); j = n if j < 0 else j
            put(i, j); i = j; continue
        if src.startswith('/*', i):
            j = src.find('*/', i + 2); j = n if j < 0 else j + 2
            put(i, j); i = j; continue
        if c == "'":
            m = re.match(r"'(\\.|\\u[0-9a-fA-F]{4}|[^'\\])'", src[i:])
            if m:
                put(i + 1, i + len(m.group(0)) - 1); i += len(m.group(0)); continue
        if src.startswith('"""', i):
            stack.append(['"""', 0]); i += 3; continue
        if c == '"':
            stack.append(['"', 0]); i += 1; continue
        if stack and c == '{':
            stack[-1][1] += 1
        elif stack and c == '}':
            stack[-1][1] -= 1
        i += 1
    return ''.join(out)


def enclosing_call(code, pos):
    """(function name, index of its open paren) of the innermost call around pos, or None."""
    depth, i = 0, pos - 1
    while i >= 0:
        c = code[i]
        if c in ')]}':
            depth += 1
        elif c in '([{':
            if depth == 0:
                if c != '(':
                    return None
                m = re.search(r'([A-Za-z_][A-Za-z0-9_]*)\s*$', code[:i])
                return (m.group(1) if m else ''), i
            depth -= 1
        i -= 1
    return None


def call_args(code, open_i):
    """[(start, end)] of the top-level arguments of the call whose paren opens at open_i."""
    depth, start, args, i = 0, open_i + 1, [], open_i + 1
    while i < len(code):
        c = code[i]
        if c in '([{':
            depth += 1
        elif c in ')]}':
            if depth == 0:
                if code[start:i].strip():
                    args.append((start, i))
                return args
            depth -= 1
        elif c == ',' and depth == 0:
            args.append((start, i)); start = i + 1
        elif c == '-' and code[i:i + 2] == '->' and depth == 0:
            return args  # a lambda's parameter list, not a call
        i += 1
    return args


def format_args(fn, code, args):
    """The source of the arguments that fill the placeholders, or None if they can't be counted."""
    texts = [code[a:b].strip() for a, b in args[1:]]
    if fn == 'toastRes' and texts and not re.match(r'args\s*=', texts[0]):  # toastRes(res, type, vararg args)
        texts = texts[1:]
    if fn == 'FieldError' and texts:  # FieldError(res, listOf(values)): the screen formats res with them
        open_i = args[1][0] + code[args[1][0]:].index('(')
        texts = [code[a:b].strip() for a, b in call_args(code, open_i)]
    if any(t.startswith('*') for t in texts):
        return None
    return texts


def scan():
    """{string name: [argument lists of the calls that format it]} and the drawable names used."""
    strings, drawables = {}, set()
    for path in sources():
        src = open(path, encoding='utf-8').read()
        code = blank(src)
        drawables.update(re.findall(r'\bRes\.drawable\.(\w+)', code))
        uses = list(re.finditer(r'\bRes\.string\.(\w+)', code))
        for m in uses:
            strings.setdefault(m.group(1), [])
        for m in uses:
            call = enclosing_call(code, m.start())
            if not call:
                continue
            fn, open_i = call
            args = call_args(code, open_i)
            if fn in FORMATTERS | {'toastRes', 'FieldError'} and args and args[0][0] <= m.start() < args[0][1]:
                fa = format_args(fn, code, args)
                if fa:
                    strings[m.group(1)].append(fa)
        # a resource held in a value first: stringResource(title, n)
        for m in re.finditer(r'\b(stringResource|getString|toastRes)\s*\(\s*([a-z]\w*)\s*,', code):
            fn, var = m.group(1), m.group(2)
            fa = format_args(fn, code, call_args(code, m.end(1) + code[m.end(1):].index('(')))
            if not fa:
                continue
            a = re.search(r'\bva[lr]\s+' + var + r'\b[^=\n]*=([^\n]*(\n\s+else[^\n]*)?)', code[:m.start()])
            if a:
                names = re.findall(r'\bRes\.string\.(\w+)', a.group(1))
            else:  # destructured from a list of tuples just above
                window = code[code.rfind('\n', 0, max(0, m.start() - 1500)) + 1:m.start()]
                names = re.findall(r'\b(?:Pair|Triple|to)\b[^\n]*?\bRes\.string\.(\w+)', window)
            for name in names:
                strings[name].append(fa)
    return strings, drawables


MONTHS = 'jan feb mar apr may jun jul aug sep oct nov dec'.split()


def words(name):
    toks = [t for t in name.split('_') if t]
    if len(toks) == 2 and toks[0] in SCREENS and toks[1] in TRAILING:
        return SCREENS[toks[0]].split()
    if len(toks) > 1 and toks[-2] == 'month' and toks[-1] in MONTHS:  # insights_month_sep -> Sep
        return [toks[-1].capitalize()]
    if len(toks) > 1 and toks[0].lower() in PREFIXES:
        toks = toks[1:]
    if len(toks) > 1 and toks[-1].lower() in TRAILING:
        toks = toks[:-1]
    toks = [t for t in toks if t.lower() not in ('btn', 'lbl')] or toks
    out = []
    for t in toks:
        for p in re.findall(r'[A-Z]?[a-z]+|[A-Z]+(?![a-z])|\d+', t):
            if out and p in ('re', 'll', 've', 't'):  # you_re -> you're
                out[-1] += "'" + p
            else:
                out.append(ABBREVIATIONS.get(p.lower(), p.lower() if p[0].isupper() and p[1:].islower() else p))
    return out


def same(name, strings):
    """upcoming_2 -> upcoming: a second key for a used key's text (when no upcoming_1 makes it a numbered set)."""
    m = re.fullmatch(r'(.+)_[2-9]', name)
    return m.group(1) if m and m.group(1) in strings and m.group(1) + '_1' not in strings else name


def text_of(name, calls):
    ws = words(name)
    counts = [len(c) for c in calls if c]
    n = min(counts) if counts else 0
    marks = []
    for k in range(n):
        numeric = all(NUMERIC.search(c[k]) for c in calls if len(c) > k)
        marks.append('%%%d$%s' % (k + 1, 'd' if numeric else 's'))
    rest = list(marks)
    for i, w in enumerate(ws):  # "n of m selected" -> "%1$d of %2$d selected"
        if rest and w in ('n', 'm', 'x', 'y'):
            ws[i] = rest.pop(0)
    text = ' '.join(ws)
    text = text[:1].upper() + text[1:]
    if rest:
        text += ': ' + ', '.join(rest)
    return text


def content_hash(data):
    h = zlib.crc32(data)
    return h - (1 << 32) if h >= 1 << 31 else h


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8', newline='\n') as f:
        f.write(text)


HEADER = '''package lorriza.composeapp.generated.resources

%s
/**
 * Generated by tools/gen_resources.py; run it again rather than editing.
 * %s
 */
private const val MD: String = "composeResources/%s/"
'''


def imports(kind):
    return ''.join('import org.jetbrains.compose.resources.%s\n' % c
                   for c in sorted([kind, 'InternalResourceApi', 'ResourceContentHash', 'ResourceItem']))


def gen_strings(strings):
    names = sorted(strings)
    cvr, items, offset = bytearray(), {}, 0
    for name in names:
        record = ('string|%s|%s' % (name, base64.b64encode(text_of(same(name, strings), strings[name]).encode()).decode())).encode()
        items[name] = (offset, len(record), content_hash(record))
        cvr += record + b'\n'
        offset += len(record) + 1
    os.makedirs(os.path.dirname(os.path.join(OUT, CVR)), exist_ok=True)
    with open(os.path.join(OUT, CVR), 'wb') as f:
        f.write(cvr)
    per = -(-len(names) // STRING_FILES)
    for k in range(STRING_FILES):
        chunk = names[k * per:(k + 1) * per]
        out = [HEADER % (imports('StringResource'), 'Each item is its key\'s record in ' + CVR
                         + ':\n * the offset and size in bytes of the line, without its newline.', RES_ID)]
        for name in chunk:
            off, size, h = items[name]
            out.append('''
@delegate:ResourceContentHash(%d)
internal val Res.string.%s: StringResource by lazy {
      StringResource("string:%s", "%s", setOf(
          ResourceItem(setOf(), "${MD}%s", %d, %d),
        )
      )
    }
''' % (h, name, name, name, CVR, off, size))
        out.append('\n@InternalResourceApi\ninternal fun _collectCommonMainString%dResources(map: MutableMap<String, StringResource>) {\n' % k)
        out += ['  map.put("%s", Res.string.%s)\n' % (n, n) for n in chunk]
        out.append('}\n')
        write(os.path.join(GEN, 'String%d_commonMain.kt' % k), ''.join(out))
    return len(names)


def declared(files):
    found = set()
    for f in files:
        found |= set(re.findall(r'internal val Res\.\w+\.(\w+)', open(os.path.join(GEN, f)).read()))
    return found


def gen_drawables(used):
    have = declared('Drawable%d_commonMain.kt' % k for k in range(3))
    missing = sorted(used - have)
    out = [HEADER % (imports('DrawableResource'), 'The drawables that the code uses and Drawable0..2 do not declare.', RES_ID)]
    for name in missing:
        out.append('''
@delegate:ResourceContentHash(%d)
internal val Res.drawable.%s: DrawableResource by lazy {
      DrawableResource("drawable:%s", setOf(
          ResourceItem(setOf(), "${MD}drawable/%s.xml", -1, -1),
        )
      )
    }
''' % (content_hash(vector(name).encode()), name, name, name))
    out.append('\n@InternalResourceApi\ninternal fun _collectCommonMainDrawable3Resources(map: MutableMap<String, DrawableResource>) {\n')
    out += ['  map.put("%s", Res.drawable.%s)\n' % (n, n) for n in missing]
    out.append('}\n')
    write(os.path.join(GEN, 'Drawable3_commonMain.kt'), ''.join(out))
    files = set()
    for k in range(4):
        files |= set(re.findall(r'"\$\{MD\}drawable/(\w+\.\w+)"', open(os.path.join(GEN, 'Drawable%d_commonMain.kt' % k)).read()))
    for f in sorted(files):
        name, ext = f.rsplit('.', 1)
        data = vector(name).encode() if ext == 'xml' else raster(name, ext)
        os.makedirs(os.path.join(OUT, 'drawable'), exist_ok=True)
        with open(os.path.join(OUT, 'drawable', f), 'wb') as fh:
            fh.write(data)
    return len(files), missing


def color(name):
    """The placeholder's colour: its hue comes from the name, so that different drawables tell apart."""
    r, g, b = colorsys.hls_to_rgb((zlib.crc32(name.encode()) % 360) / 360.0, 0.45, 0.6)
    return round(r * 255), round(g * 255), round(b * 255)


def vector(name):
    """A 24dp vector of one solid shape: a circle for icons, a rounded square for the rest."""
    shape = 'M12,2a10,10 0,1 1,0 20a10,10 0,1 1,0 -20z' if name.startswith('ic_') \
        else 'M5,2h14a3,3 0,0 1,3 3v14a3,3 0,0 1,-3 3h-14a3,3 0,0 1,-3 -3v-14a3,3 0,0 1,3 -3z'
    return ('<vector xmlns:android="http://schemas.android.com/apk/res/android"\n'
            '    android:width="24dp" android:height="24dp"\n'
            '    android:viewportWidth="24" android:viewportHeight="24">\n'
            '  <path android:fillColor="#FF%02X%02X%02X" android:pathData="%s"/>\n'
            '</vector>\n') % (color(name) + (shape,))


def raster(name, ext):
    """A card's design (jpg) is one card-shaped field of colour, a picture (png) one disc."""
    if name.startswith('idc_'):
        size = (86, 54) if name.endswith(('_wide', '_wide_staff')) else (54, 86)
    elif name.startswith('cert_design'):
        size = (99, 70)
    elif name.startswith('rc_design'):
        size = (70, 99)
    else:
        size = (96, 96)
    return jpeg(*size, color(name)) if ext == 'jpg' else png(*size, color(name))


def png(w, h, rgb):
    def inside(x, y):
        return (x + 0.5 - w / 2) ** 2 + (y + 0.5 - h / 2) ** 2 <= (min(w, h) / 2) ** 2
    raw = b''.join(b'\0' + b''.join(bytes(rgb + (255,)) if inside(x, y) else bytes(4) for x in range(w))
                   for y in range(h))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def jpeg(w, h, rgb):
    """A baseline JPEG of one colour: each 8x8 block holds only its DC value (quantised by 1)."""
    r, g, b = rgb
    ycc = (0.299 * r + 0.587 * g + 0.114 * b, 128 - 0.168736 * r - 0.331264 * g + 0.5 * b,
           128 + 0.5 * r - 0.418688 * g - 0.081312 * b)

    def seg(marker, body):
        return struct.pack('>BBH', 0xFF, marker, len(body) + 2) + body
    dqt = seg(0xDB, b'\0' + b'\1' * 64)
    sof = seg(0xC0, struct.pack('>BHHB', 8, h, w, 3) + b''.join(bytes([c, 0x11, 0]) for c in (1, 2, 3)))
    # DC: the standard luminance table (categories 0..11); AC: one symbol, end of block, coded "0"
    dht = seg(0xC4, b'\x00' + bytes([0, 1, 5, 1, 1, 1, 1, 1, 1] + [0] * 7) + bytes(range(12))
              + b'\x10' + bytes([1] + [0] * 15) + b'\0')
    sos = seg(0xDA, b'\x03' + b''.join(bytes([c, 0]) for c in (1, 2, 3)) + b'\x00\x3f\x00')
    codes = ['00', '010', '011', '100', '101', '110', '1110', '11110', '111110', '1111110', '11111110', '111111110']

    def dc(v):
        cat = abs(v).bit_length()
        return codes[cat] + (format(v if v >= 0 else v + (1 << cat) - 1, '0%db' % cat) if cat else '')
    blocks = -(-w // 8) * -(-h // 8)
    bits = ''.join(dc(round(8 * (v - 128))) + '0' for v in ycc) + '000' * 3 * (blocks - 1)
    bits += '1' * (-len(bits) % 8)
    data = bytes(int(bits[i:i + 8], 2) for i in range(0, len(bits), 8)).replace(b'\xff', b'\xff\0')
    return b'\xff\xd8' + dqt + sof + dht + sos + data + b'\xff\xd9'


def gen_animations():
    """files/<name>.json for every animation the screens name (LottieLoader reads "files/" + name):
    a still Lottie composition of one solid disc, its hue from the name."""
    names = sorted({n for path in sources() for n in re.findall(r'"(\w+)\.json"', open(path, encoding='utf-8').read())})
    for name in names:
        rgb = ','.join('%.3f' % (c / 255) for c in color(name))
        write(os.path.join(OUT, 'files', name + '.json'), (
            '{"v":"5.7.4","fr":30,"ip":0,"op":60,"w":100,"h":100,"nm":"%s","ddd":0,"assets":[],"layers":[\n'
            ' {"ddd":0,"ind":1,"ty":4,"nm":"disc","sr":1,"ao":0,"ip":0,"op":60,"st":0,"bm":0,\n'
            '  "ks":{"o":{"a":0,"k":100},"r":{"a":0,"k":0},"p":{"a":0,"k":[50,50,0]},"a":{"a":0,"k":[0,0,0]},"s":{"a":0,"k":[100,100,100]}},\n'
            '  "shapes":[{"ty":"el","nm":"disc","d":1,"p":{"a":0,"k":[0,0]},"s":{"a":0,"k":[80,80]}},\n'
            '   {"ty":"fl","nm":"fill","c":{"a":0,"k":[%s,1]},"o":{"a":0,"k":100},"r":1}]}]}\n') % (name, rgb))
    return names


def gen_fonts():
    names = sorted(declared(['Font0_commonMain.kt']))
    for name in names:
        weight = name.split('_', 1)[1]
        src = {'light': 'DejaVuSans-ExtraLight.ttf', 'regular': 'DejaVuSans.ttf', 'medium': 'DejaVuSans.ttf'}.get(weight, 'DejaVuSans-Bold.ttf')
        os.makedirs(os.path.join(OUT, 'font'), exist_ok=True)
        shutil.copyfile(os.path.join(FONT_DIR, src), os.path.join(OUT, 'font', name + '.ttf'))
    return names


if __name__ == '__main__':
    strings, drawables = scan()
    n = gen_strings(strings)
    d, missing = gen_drawables(drawables)
    fonts = gen_fonts()
    animations = gen_animations()
    print('%d strings, %d drawables (%s added), %d fonts, %d animations' % (n, d, ', '.join(missing), len(fonts), len(animations)))
