#!/usr/bin/env python3
"""Developer aid: recompute build/excluded.txt. Runs kotlinc and javac as the pom does (after one
`mvn compile` has written target/kotlinc.args and target/kotlinc.cp), adds every source file that
fails to the list and repeats until both compile. With --retry it first tries every listed file again."""
import os, re, subprocess, sys
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
excl_path = 'build/excluded.txt'
excluded = set(l.strip() for l in open(excl_path) if l.strip() and not l.startswith('#'))
if '--retry' in sys.argv:
    excluded = set()
def sources():
    out = []
    for root in ('src/main/java', 'stubs/lib'):
        for d, _, fs in os.walk(root):
            for f in fs:
                p = os.path.join(d, f)
                if f.endswith(('.kt', '.java')) and p not in excluded:
                    out.append(p)
    return sorted(out)
args = open('target/kotlinc.args').read().split('\n')
head = args[:args.index('target/generated-sources/r') if 'target/generated-sources/r' in args else [i for i, a in enumerate(args) if a.endswith('generated-sources/r')][0] + 1]
cp = open('target/kotlinc.cp').read().strip()
err = re.compile(r'^(?:e: )?(?:file://)?(?:' + re.escape(base) + r'/)?((?:src/main/java|stubs/lib)/[^:]+\.(?:kt|java)):\d+:\d+: error')
jerr = re.compile(r'^(?:' + re.escape(base) + r'/)?((?:src/main/java|stubs/lib)/[^:]+\.java):\d+: error')
def save():
    with open(excl_path, 'w') as f:
        f.write(''.join(p + '\n' for p in sorted(excluded)))
subprocess.run(['rm', '-rf', 'target/classes/com/selvovia'])
while True:
    subprocess.run(['rm', '-rf', 'target/kotlin-classes', 'target/leftout-classes'])
    with open('target/leftout.args', 'w') as f:
        f.write('\n'.join(head + sources()) + '\n')
    r = subprocess.run(['java', '-Xss8m', '-Xmx3g', '-cp', cp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@target/leftout.args'],
                       capture_output=True, text=True)
    bad = set(m.group(1) for m in map(err.match, r.stderr.splitlines()) if m)
    print('kotlinc:', r.returncode, len(bad), 'failing files', flush=True)
    if r.returncode != 0 and not bad:
        print(r.stderr[-3000:]); sys.exit(1)
    if bad:
        excluded |= bad; save(); continue
    javas = [s for s in sources() if s.endswith('.java')]
    gen = [os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/r') for f in fs]
    jcp = head[head.index('-classpath') + 1]
    with open('target/javac.args', 'w') as f:
        f.write('\n'.join(['-d', 'target/leftout-classes', '-cp', 'target/kotlin-classes:' + jcp, '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-source', '8', '-target', '8'] + javas + gen) + '\n')
    r = subprocess.run(['javac', '-J-Xmx2g', '@target/javac.args'], capture_output=True, text=True)
    bad = set(m.group(1) for m in map(jerr.match, r.stderr.splitlines()) if m)
    print('javac:', r.returncode, len(bad), 'failing files', flush=True)
    if r.returncode != 0 and not bad:
        print(r.stderr[-3000:]); sys.exit(1)
    if not bad:
        break
    excluded |= bad; save()
save()
print(len(excluded), 'files left out')
