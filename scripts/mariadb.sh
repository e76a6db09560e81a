#!/usr/bin/env bash
# Local MariaDB for the workflow server: `scripts/mariadb.sh start` installs Debian's
# mariadb-server if it is missing, starts it in a folder of its own on 127.0.0.1 in Oracle mode
# and (re)loads database ORBIWFTEST from src/main/resources/db/*.sql in name order;
# `scripts/mariadb.sh stop` stops the server that start started, by its pid.
set -euo pipefail

ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
DB_DIR="${IXLETO_DB_DIR:-/tmp/ixleto-mariadb}"
DB_PORT="${IXLETO_DB_PORT:-3310}"
DB_NAME="ORBIWFTEST"
APP_USER="ixleto"
APP_PASSWORD="ixleto"
SQL_DIR="$ROOT/src/main/resources/db"
DATA="$DB_DIR/data"
SOCK="$DB_DIR/mariadb.sock"
PID_FILE="$DB_DIR/mariadbd.pid"

server_pid() {
  # prints the pid of the server this script started, if it is still running
  if [[ -f "$PID_FILE" ]]; then
    local pid
    pid="$(cat "$PID_FILE")"
    if [[ -n "$pid" ]] && kill -0 "$pid" 2>/dev/null; then
      echo "$pid"
    fi
  fi
}

install_server() {
  if [[ -x /usr/sbin/mariadbd || -x /usr/sbin/mysqld ]] || command -v mariadbd >/dev/null 2>&1; then
    return
  fi
  echo "Installing mariadb-server ..."
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
}

server_binary() {
  if command -v mariadbd >/dev/null 2>&1; then command -v mariadbd
  elif [[ -x /usr/sbin/mariadbd ]]; then echo /usr/sbin/mariadbd
  else echo /usr/sbin/mysqld
  fi
}

client() {
  mariadb --no-defaults --socket="$SOCK" -uroot "$@"
}

start() {
  install_server
  mkdir -p "$DB_DIR"
  if [[ -z "$(server_pid)" ]]; then
    if [[ ! -d "$DATA/mysql" ]]; then
      echo "Initialising data folder $DATA ..."
      mariadb-install-db --no-defaults --user=root --datadir="$DATA" \
        --auth-root-authentication-method=socket --skip-test-db >"$DB_DIR/install.log" 2>&1 \
        || { cat "$DB_DIR/install.log" >&2; exit 1; }
    fi
    echo "Starting MariaDB on 127.0.0.1:$DB_PORT (folder $DB_DIR) ..."
    setsid "$(server_binary)" --no-defaults --user=root --datadir="$DATA" \
      --bind-address=127.0.0.1 --port="$DB_PORT" --socket="$SOCK" --pid-file="$PID_FILE" \
      --log-error="$DB_DIR/error.log" --skip-log-bin \
      --lower-case-table-names=1 --sql-mode=ORACLE,EMPTY_STRING_IS_NULL \
      --transaction-isolation=READ-COMMITTED \
      --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
      </dev/null >/dev/null 2>&1 &
    local i
    for i in $(seq 1 60); do
      if mariadb-admin --no-defaults --socket="$SOCK" -uroot ping >/dev/null 2>&1 && [[ -n "$(server_pid)" ]]; then
        break
      fi
      sleep 1
    done
    if [[ -z "$(server_pid)" ]]; then
      echo "MariaDB did not start; see $DB_DIR/error.log" >&2
      tail -20 "$DB_DIR/error.log" >&2 || true
      exit 1
    fi
  else
    echo "MariaDB already running (pid $(server_pid)); reloading the schema"
  fi

  client <<SQL
DROP DATABASE IF EXISTS $DB_NAME;
CREATE DATABASE $DB_NAME;
CREATE USER IF NOT EXISTS '$APP_USER'@'127.0.0.1' IDENTIFIED BY '$APP_PASSWORD';
CREATE USER IF NOT EXISTS '$APP_USER'@'localhost' IDENTIFIED BY '$APP_PASSWORD';
GRANT ALL PRIVILEGES ON $DB_NAME.* TO '$APP_USER'@'127.0.0.1';
GRANT ALL PRIVILEGES ON $DB_NAME.* TO '$APP_USER'@'localhost';
FLUSH PRIVILEGES;
SQL
  local f
  for f in "$SQL_DIR"/*.sql; do
    echo "Loading $(basename "$f")"
    client "$DB_NAME" <"$f"
  done
  echo "MariaDB ready: pid $(server_pid), database $DB_NAME, user $APP_USER"
}

stop() {
  local pid i
  pid="$(server_pid)"
  if [[ -z "$pid" ]]; then
    echo "MariaDB is not running (no live pid in $PID_FILE)"
    rm -f "$PID_FILE"
    return
  fi
  echo "Stopping MariaDB (pid $pid) ..."
  kill "$pid"
  for i in $(seq 1 60); do
    kill -0 "$pid" 2>/dev/null || break
    sleep 1
  done
  if kill -0 "$pid" 2>/dev/null; then
    echo "MariaDB (pid $pid) did not stop in 60 s" >&2
    exit 1
  fi
  rm -f "$PID_FILE"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
