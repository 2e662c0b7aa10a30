#!/usr/bin/env python3
"""Find the largest set of sources that compiles: start from excluded-sources.txt minus the candidates
(default: every excluded file), compile with Maven, put each file that has an error back on the list, repeat.
usage: python3 build-tools/fixpoint.py [--only PREFIX ...]   (run in the repo root)
Writes excluded-sources.txt (sorted) and prints each round's count. Log of the last round: target/fixpoint.log"""
import re, subprocess, sys, os
os.chdir(subprocess.check_output(['git','rev-parse','--show-toplevel'],text=True).strip())
root=os.getcwd()
excl=set(l.strip() for l in open('excluded-sources.txt') if l.strip() and not l.startswith('#'))
args=sys.argv[1:]
only=[]
if args and args[0]=='--only': only=args[1:]
cand={f for f in excl if not only or any(f.startswith(p) for p in only)}
keep=excl-cand
cur=set(keep)
pat=re.compile(r'(?:file://)?(/[^\s:\[]+\.(?:kt|java))')
for rnd in range(60):
    open('excluded-sources.txt','w').write(''.join(f+'\n' for f in sorted(cur)))
    r=subprocess.run(['mvn','-B','-o','-q','-Dkotlin.compiler.daemon=false','compile'],capture_output=True,text=True)
    out=r.stdout+r.stderr
    open('target/fixpoint.log','w').write(out)
    if r.returncode==0:
        print(f'round {rnd}: OK, {len(cur)} excluded'); break
    bad=set()
    for line in out.splitlines():
        if '[ERROR]' not in line and 'e: ' not in line: continue
        if 'warning' in line.lower() and 'error' not in line.lower(): continue
        for m in pat.finditer(line):
            p=m.group(1)
            for pre in (root+'/target/filtered-src/', ):
                if p.startswith(pre):
                    rel=p[len(pre):]
                    src='src/main/java/'+rel
                    if not os.path.exists(src) and os.path.exists('stubs/src/main/java/'+rel): src='stubs/src/main/java/'+rel
                    bad.add(src)
    bad-=cur
    print(f'round {rnd}: {len(bad)} new failing files, {len(cur)+len(bad)} excluded', flush=True)
    if not bad:
        print('build fails but no file to blame; see target/fixpoint.log; excluded-sources.txt left as it was')
        open('excluded-sources.txt','w').write(''.join(f+'\n' for f in sorted(excl))); break
    cur|=bad
