create database nmp_manager;
use nmp_manager;
create table org_user (id bigint, deleted int default 0);
create table org_dept_type (id bigint, dept_type varchar(64), type_name varchar(64), level int, deleted int default 0);
create table org_dept (id bigint, pid bigint, name varchar(64), store_code varchar(64), address varchar(64),
    province_id bigint, city_id bigint, area_id bigint, remark varchar(64), org_company_id bigint, dept_type_id bigint, level int,
    status int, show_info int, deleted int default 0);
create table org_user_dept (user_id bigint, dept_id bigint, is_current tinyint, deleted int default 0);
create table org_menu (id bigint, value varchar(64), deleted int default 0);
create table org_role_menu (role_id bigint, menu_id bigint, deleted int default 0);
create table org_user_role (user_id bigint, role_id bigint, org_dept_id bigint, deleted int default 0);
