#!/usr/bin/env bash
# Installs MariaDB when missing, starts it, gives root@localhost the password the tests and the
# JNDI settings use, creates the database and loads the schema. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
service mariadb start
mariadb -uroot -e \
  "ALTER USER root@localhost IDENTIFIED VIA mysql_native_password USING PASSWORD('CHANGE_ME') OR unix_socket"
mariadb -uroot -e 'CREATE DATABASE IF NOT EXISTS seniormobile'
mariadb -uroot seniormobile < 002_quabelix/src/main/resources/sql/schema.sql
