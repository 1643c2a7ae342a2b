#!/bin/bash
# Developer aid: compile the given .kt/.java files quickly against what the last build left in
# target/classes (needs one `mvn compile` or build/leftout.py run first). Output goes to a temp dir.
cd "$(dirname "$0")/.."
o=$(mktemp -d)
head=$(sed -n '1,/generated-sources\/r$/p' target/kotlinc.args | sed "s#^target/kotlin-classes\$#$o#; 2s#.*#$o#")
printf '%s\n' "$head" "$@" > "$o/args"
java -Xss8m -Xmx2g -cp "$(cat target/kotlinc.cp)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler @"$o/args" 2>&1 | grep -v '^warning'
rc=${PIPESTATUS[0]}
rm -rf "$o"; exit $rc
