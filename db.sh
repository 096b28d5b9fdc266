#!/usr/bin/env bash
# Installs and starts MariaDB, creates the nmp user and loads the schema.
set -e
dpkg -s mariadb-server >/dev/null 2>&1 || { apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server; }
service mariadb start
mariadb -e "use nmp_manager" 2>/dev/null || mariadb < src/main/resources/schema.sql
mariadb -e "create user if not exists nmp@localhost identified by 'nmp'; grant all on nmp_manager.* to nmp@localhost"
