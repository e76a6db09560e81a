#!/usr/bin/env bash
# The project's test command: starts the local MariaDB (scripts/mariadb.sh start: installs it if
# missing, reloads schema and seed data), runs the Maven build with its tests, stops the database
# again, and exits with Maven's exit code. Extra arguments go to Maven.
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")/.."

scripts/mariadb.sh start
trap 'scripts/mariadb.sh stop' EXIT

rc=0
# -ntp rather than -q: Surefire's "Tests run:" summary stays in the output.
mvn -B -ntp verify "$@" || rc=$?
exit "$rc"
