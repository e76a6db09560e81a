-- Web start: rows the cache start (CacheRefreshManager.buildCaches) turns into the caches the
-- engine, the daemon and the DWR endpoints read.

-- OW_SETUP: the language LANG_FR (column LANG_FR of the item type, process, task, queue, menu
-- tree and document type tables) and the business-date level of entity WEB5 (db/25-web.sql) that
-- WFUserEntitlementDWR.getEntitySetUpDetails answers.
INSERT INTO OW_SETUP (MODULE, "KEY", VALUE) VALUES ('LANG_FR', 'fr', 'Francais');
INSERT INTO OW_SETUP (MODULE, "KEY", VALUE) VALUES ('Entity_Level', 'WEB5', 'BRANCH');

-- Entity DEMO in country GB, business dates by location (DEMO_LOC's OW_BUSINESSDATE row): the
-- USER_INFO and TB_ENTITY caches the engine reads for the business date of the routing user.
INSERT INTO TB_ENTITY (ENTITY_CODE, ENTITY_NAME) VALUES ('DEMO', 'DEMO');
INSERT INTO TB_COUNTRY (COUNTRY_ISO_CODE, COUNTRY_NAME, COUNTRY_SHORT_NAME) VALUES ('GB', 'United Kingdom', 'GB');
INSERT INTO TB_PARAMETER (PARAMETER_NAME, PARAMETER_VALUE, KEYFIELD1) VALUES ('DEMO', 'LOCATION', 'ENTITY_BUSINESSDATE_LEVEL');

-- The users of application ROUTE (db/21-route.sql) in entity DEMO.
INSERT INTO OW_USER_ATTRIBUTE (USERID, USERNAME, USER_TYPE, LOCATION, LOCATION_CODE, ENTITY_CODE, COUNTRY_CODE, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE)
VALUES ('route', 'Route user', 'USER', 'DEMO_LOC', 'DEMO_LOC', 'DEMO', 'GB', 'route', SYSDATE, 'route', SYSDATE);
INSERT INTO OW_USER_ATTRIBUTE (USERID, USERNAME, USER_TYPE, LOCATION, LOCATION_CODE, ENTITY_CODE, COUNTRY_CODE, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE)
VALUES ('route2', 'Second route user', 'USER', 'DEMO_LOC', 'DEMO_LOC', 'DEMO', 'GB', 'route', SYSDATE, 'route', SYSDATE);
