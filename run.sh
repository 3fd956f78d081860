#!/usr/bin/env bash
# Starts the stand-in game with the mod loaded; console commands come from standard input.
# Usage: ./run.sh [game folder, default run]
set -euo pipefail
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime >&2
exec java -Xshare:off -Djava.system.class.loader=net.fabricmc.loader.impl.launch.MixinClassLoader \
    -cp "target/classes:$(cat target/classpath.txt)" net.minecraft.client.main.Main "${1:-run}"
