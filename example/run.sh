#!/usr/bin/env bash
# Starts the example: serves the area data on 127.0.0.1:18081, builds the modules and runs the application.
set -euo pipefail
cd "$(dirname "$0")/.."
python3 -m http.server 18081 --bind 127.0.0.1 --directory example/data >/dev/null 2>&1 &
trap 'kill $!' EXIT
mvn -B -q install -DskipTests
mvn -B -q -f example/pom.xml spring-boot:run
