#!/usr/bin/env bash
# Installs (Debian packages) and starts what the tests and the example need on this machine:
# MariaDB (in place of MySQL) with the components' tables in database xcomponent, Redis, and the Aliyun OSS replacement
# server of stubs/aliyun-oss-server on 127.0.0.1:9000.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server redis-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mariadbd-safe >/dev/null 2>&1 &)
    for _ in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE USER IF NOT EXISTS 'xcomponent'@'localhost' IDENTIFIED BY 'xcomponent';
            CREATE USER IF NOT EXISTS 'xcomponent'@'127.0.0.1' IDENTIFIED BY 'xcomponent';
            GRANT ALL PRIVILEGES ON *.* TO 'xcomponent'@'localhost';
            GRANT ALL PRIVILEGES ON *.* TO 'xcomponent'@'127.0.0.1';"
# the components' tables, in the one database of the tests and the example
mariadb -e "CREATE DATABASE IF NOT EXISTS xcomponent DEFAULT CHARACTER SET utf8mb4"
for ddl in */src/main/resources/db/*.sql; do
    mariadb xcomponent < "$ddl"
done

if ! redis-cli ping >/dev/null 2>&1; then
    redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save '' --dir /tmp
    for _ in $(seq 1 30); do redis-cli ping >/dev/null 2>&1 && break; sleep 1; done
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/9000) 2>/dev/null; then
    mvn -B -q -pl stubs/aliyun-oss-server -am install -DskipTests
    nohup java -jar stubs/aliyun-oss-server/target/aliyun-oss-server-stub-1.0.0-SNAPSHOT.jar 9000 >/tmp/aliyun-oss-stub.log 2>&1 &
fi
echo "services ready"
