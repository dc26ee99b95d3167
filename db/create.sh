#!/usr/bin/env bash
# Creates the database "erp" and its user on the local MariaDB from schema.sql and seed.sql (run as a MariaDB root user).
set -euo pipefail
cd "$(dirname "$0")"
mysql -uroot <<'SQL'
DROP DATABASE IF EXISTS erp;
CREATE DATABASE erp CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'erp'@'localhost' IDENTIFIED BY 'erp';
GRANT ALL ON erp.* TO 'erp'@'localhost';
SET GLOBAL max_connections = 1000;
SQL
mysql -uroot erp < schema.sql
mysql -uroot erp < seed.sql
