#!/usr/bin/env python3
"""Links src/main/res into target/resources.ap_ with Debian's aapt2, so that every resource keeps
the id that R.java gives it (R.java stays the R that is compiled). Maven runs it in
generate-resources; Robolectric reads the result (src/test/resources/.../test_config.properties)."""
import os
import re
import subprocess

PACKAGE = 'com.tortator.learn.german'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

os.makedirs('target/compiled-res', exist_ok=True)
with open('src/main/java/com/tortator/learn/german/R.java') as source, \
        open('target/stable-ids.txt', 'w') as ids:
    kind = None
    for line in source:
        inner = re.search(r'static final class (\w+)', line)
        if inner:
            kind = inner.group(1)
        field = re.search(r'int (\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+);', line)
        if field:
            ids.write('%s:%s/%s = 0x%08x\n' % (PACKAGE, kind, field.group(1), int(field.group(2), 0)))

subprocess.run(['aapt2', 'compile', '--dir', 'src/main/res', '-o', 'target/compiled-res/res.zip'], check=True)
subprocess.run(['aapt2', 'link', '-I', FRAMEWORK, '--manifest', 'src/main/AndroidManifest.xml',
                '--stable-ids', 'target/stable-ids.txt', '-o', 'target/resources.ap_',
                'target/compiled-res/res.zip'], check=True)
