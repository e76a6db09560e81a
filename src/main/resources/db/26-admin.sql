-- Administration stores, inbox lists, enquiry, filters and utilities.
-- Tables are created IF NOT EXISTS, as other parts' files may add the same maker-checker tables.
-- Seed rows of this file use ids 6000-6999.

-- ---------------------------------------------------------------------------------------------
-- IStore maker-checker: sources (Source_Store)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS OW_SOURCE_WORK (
  REQID            NUMBER(10) NOT NULL PRIMARY KEY,
  SOURCE_CODE      VARCHAR2(50),
  SOURCECODE       VARCHAR2(50),
  DESCRIPTION      VARCHAR2(255),
  LOCATIONCODE     VARCHAR2(100),
  LOCATION_CODE    VARCHAR2(50),
  SOURCETYPE       VARCHAR2(50),
  SOURCE_CODETYPE  VARCHAR2(50),
  SOURCE_CODEVALUE VARCHAR2(100),
  ENTITY_CODE      VARCHAR2(50),
  COUNTRY_CODE     VARCHAR2(10),
  BRANCH_CODE      VARCHAR2(50),
  MAKERID          VARCHAR2(50),
  MAKERDATE        DATE,
  ACTION           VARCHAR2(20),
  STATUS           VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_SOURCE_HISTORY (
  AUDITID          NUMBER(10),
  REQID            NUMBER(10),
  SOURCE_CODE      VARCHAR2(50),
  LOCATION_CODE    VARCHAR2(50),
  SOURCETYPE       VARCHAR2(50),
  SOURCE_CODETYPE  VARCHAR2(50),
  SOURCE_CODEVALUE VARCHAR2(100),
  MAKERID          VARCHAR2(50),
  MAKERDATE        DATE,
  CHECKERID        VARCHAR2(50),
  CHECKERDATE      DATE,
  ACTION           VARCHAR2(20),
  STATUS           VARCHAR2(20)
);

-- ---------------------------------------------------------------------------------------------
-- Process definitions: requests and audit (Process_Store, BPM_XMLProcessor.readXML)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS OW_PROCESS_WORK (
  REQID              NUMBER(10) NOT NULL PRIMARY KEY,
  APPLICATIONID      NUMBER(10),
  PROCESSID          NUMBER(10),
  PROCESSCODE        VARCHAR2(100),
  PROCESSLABEL       VARCHAR2(100),
  PROCESSDESCRIPTION VARCHAR2(255),
  VERSION            NUMBER(10),
  STATE              NUMBER(10),
  BLOBID             NUMBER(10),
  XML                CLOB,
  LOCALE             VARCHAR2(50),
  MAKERID            VARCHAR2(50),
  MAKERDATE          DATE,
  ACTION             VARCHAR2(20),
  STATUS             VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_PROCESS_HISTORY (
  AUDITID            NUMBER(10),
  REQID              NUMBER(10),
  APPLICATIONID      NUMBER(10),
  PROCESSID          NUMBER(10),
  PROCESSCODE        VARCHAR2(100),
  PROCESSLABEL       VARCHAR2(100),
  PROCESSDESCRIPTION VARCHAR2(255),
  VERSION            NUMBER(10),
  STATE              NUMBER(10),
  BLOBID             NUMBER(10),
  XML                CLOB,
  LOCALE             VARCHAR2(50),
  MAKERID            VARCHAR2(50),
  MAKERDATE          DATE,
  CHECKERID          VARCHAR2(50),
  CHECKERDATE        DATE,
  ACTION             VARCHAR2(20),
  STATUS             VARCHAR2(20)
);

-- ---------------------------------------------------------------------------------------------
-- Process definition save (BPM_Processor.insertWFProcess and the stores it calls)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS OW_USER_PROCESSES (
  USERID    VARCHAR2(50),
  PROCESSID NUMBER(10)
);

-- the default buttons of a new task (Button_Store)
CREATE TABLE IF NOT EXISTS OW_BUTTON_ACTION (
  APPLICATIONID NUMBER(10),
  PROCESSID     NUMBER(10),
  TASKID        NUMBER(10),
  BUTTONNAME    VARCHAR2(100),
  URL           VARCHAR2(1000),
  ISENTITLED    VARCHAR2(10),
  QUEUE_TYPE    NUMBER(10),
  IMAGEFILE     VARCHAR2(255)
);

-- OW_SEQ_TASK_ID and OW_SEQ_QUEUE_ID start at 100 (01-schema.sql), below the DEMO seed's task ids
-- 101-104 and queue ids 201-203, so the second task or the 102nd queue a process save creates
-- collides with them. New ids are drawn above every seed range.
ALTER SEQUENCE OW_SEQ_TASK_ID RESTART WITH 50000;
ALTER SEQUENCE OW_SEQ_QUEUE_ID RESTART WITH 50000;

-- ---------------------------------------------------------------------------------------------
-- Workspace menus: one request set at a time (WorkspaceMenu_Store, WFWorkSpaceMenuBuilder); TB_MENU
-- is in 25-web.sql
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS TB_MENU_WORK (
  REQID        NUMBER(10),
  MENUID       VARCHAR2(100),
  PARENTMENUID VARCHAR2(100),
  LABEL        VARCHAR2(255),
  SEQNO        NUMBER(10),
  URL          VARCHAR2(1000),
  TAB_SEQ      NUMBER(10),
  MENU_SEQ     NUMBER(10),
  MAKERID      VARCHAR2(50),
  MAKERDATE    DATE,
  ACTION       VARCHAR2(20),
  STATUS       VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_MENU_HISTORY (
  AUDITID      NUMBER(10),
  MENUID       VARCHAR2(100),
  PARENTMENUID VARCHAR2(100),
  LABEL        VARCHAR2(255),
  SEQNO        NUMBER(10),
  URL          VARCHAR2(1000),
  TAB_SEQ      NUMBER(10),
  MENU_SEQ     NUMBER(10),
  MAKERID      VARCHAR2(50),
  MAKERDATE    DATE,
  CHECKERID    VARCHAR2(50),
  CHECKERDATE  DATE,
  ACTION       VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_PROCESS_MENU (
  PROCESS_MENU_ID     VARCHAR2(100),
  PREDECESSOR_MENU_ID VARCHAR2(100),
  MENU_SEQ            NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_PROCESS_MENU_WORK (
  PROCESS_MENU_ID     VARCHAR2(100),
  PREDECESSOR_MENU_ID VARCHAR2(100),
  MENU_SEQ            NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_PROCESS_MENU_HISTORY (
  AUDITID             NUMBER(10),
  PROCESS_MENU_ID     VARCHAR2(100),
  PREDECESSOR_MENU_ID VARCHAR2(100),
  MENU_SEQ            NUMBER(10)
);

-- ---------------------------------------------------------------------------------------------
-- The sample application's own table (Test_Store)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS OW_DEMOAPP (
  WORKUNITID    NUMBER(38),
  COUNTRY       VARCHAR2(50),
  AMOUNT        NUMBER(20,4),
  STATUS        VARCHAR2(50),
  LDATE         DATE,
  REFERENCENO   VARCHAR2(100),
  ISSUEDATE     DATE,
  EXPIRYDATE    DATE,
  APPLICANTNAME VARCHAR2(100),
  CURRENCY      VARCHAR2(10)
);

-- ---------------------------------------------------------------------------------------------
-- Queue and inbox filters: maker-checker (Filter_Store, Filter_Entity)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS OW_FILTER (
  FILTERID     NUMBER(12),
  FILTER_CODE  VARCHAR2(100),
  FILTERNAME   VARCHAR2(255),
  FILTER_TYPE  NUMBER(10),
  PROCESSID    NUMBER(10),
  TASKID       NUMBER(10),
  ITEMTYPEID   NUMBER(10),
  QUEUEID      NUMBER(10),
  WHERECLAUSE  VARCHAR2(4000),
  MAKERID      VARCHAR2(50),
  MAKERDATE    DATE,
  CHECKERID    VARCHAR2(50),
  CHECKERDATE  DATE
);

CREATE TABLE IF NOT EXISTS OW_FILTER_WORK (
  REQID        NUMBER(10) NOT NULL PRIMARY KEY,
  FILTERID     NUMBER(12),
  FILTER_CODE  VARCHAR2(100),
  FILTERNAME   VARCHAR2(255),
  FILTER_TYPE  NUMBER(10),
  PROCESSID    NUMBER(10),
  TASKID       NUMBER(10),
  ITEMTYPEID   NUMBER(10),
  QUEUEID      NUMBER(10),
  WHERECLAUSE  VARCHAR2(4000),
  MAKERID      VARCHAR2(50),
  MAKERDATE    DATE,
  ACTION       VARCHAR2(20),
  STATUS       VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_FILTER_HISTORY (
  AUDITID      NUMBER(10),
  REQID        NUMBER(10),
  FILTERID     NUMBER(12),
  FILTERNAME   VARCHAR2(255),
  FILTER_TYPE  NUMBER(10),
  PROCESSID    NUMBER(10),
  TASKID       NUMBER(10),
  ITEMTYPEID   NUMBER(10),
  QUEUEID      NUMBER(10),
  WHERECLAUSE  VARCHAR2(4000),
  MAKERID      VARCHAR2(50),
  MAKERDATE    DATE,
  CHECKERID    VARCHAR2(50),
  CHECKERDATE  DATE,
  ACTION       VARCHAR2(20),
  STATUS       VARCHAR2(20)
);

-- The cache builders select one column per LANG module of OW_SETUP (the tests cache LANG_FR).
ALTER TABLE OW_ITEMTYPE ADD COLUMN IF NOT EXISTS LANG_FR VARCHAR2(100);

-- ---------------------------------------------------------------------------------------------
-- Seed: user adm6600 (Profile_Store queue rights): person rights on DEMO queue 201 (view only),
-- rights on DEMO queue 202 (edit) through role 6601.
-- ---------------------------------------------------------------------------------------------
INSERT INTO OW_USER_ATTRIBUTE (USERID, USERNAME, USER_TYPE, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE)
  VALUES ('adm6600', 'Admin test user', 'USER', 'demo', SYSDATE, 'demo', SYSDATE);
INSERT INTO OW_ROLE (ROLEID, ROLENAME, ROLEDESCRIPTION) VALUES (6601, 'ADM6601', 'Admin test group');
INSERT INTO OW_USER_ROLES (USERID, ROLEID, ACTIVE) VALUES ('adm6600', 6601, 1);
INSERT INTO OW_USER_ENTITLEMENT_MASTER (RECORDID, USERID, ROLEID) VALUES (6600, 'adm6600', 0);
INSERT INTO OW_USER_ENTITLEMENT_MASTER (RECORDID, USERID, ROLEID) VALUES (6601, 'ADM6601', 6601);
INSERT INTO OW_USER_RIGHTS (RECORDID, USERID, ROLEID, PROCESSID, TASKID, QUEUEID, FILTERID, ACTIVE, VIEW_RIGHTS, EDIT_RIGHTS)
  VALUES (6600, 'adm6600', 0, 10, 101, 201, 0, 1, 'Y', 'N');
INSERT INTO OW_USER_RIGHTS (RECORDID, USERID, ROLEID, PROCESSID, TASKID, QUEUEID, FILTERID, ACTIVE, VIEW_RIGHTS, EDIT_RIGHTS)
  VALUES (6601, 'ADM6601', 6601, 10, 102, 202, 0, 1, 'Y', 'Y');

-- ---------------------------------------------------------------------------------------------
-- List views (ListView_Store, ListView_Entity): request, master and audit of a list, its
-- fields and the stages/queues it is shown for
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS TB_LIST_VIEW_WORK (
  LIST_ID                NUMBER(12),
  LIST_CODE              VARCHAR2(100),
  STAGE_ID               NUMBER(10),
  PRODUCT_DOCTYPE_FLAG   VARCHAR2(10),
  PRODUCT_DOCTYPE_ID     VARCHAR2(1000),
  PROCESS_ID             NUMBER(10),
  NON_PRODUCT_QUEUE_FLAG VARCHAR2(10),
  ACTION                 VARCHAR2(20),
  MAKER_ID               VARCHAR2(50),
  MAKER_DATE             DATE
);

CREATE TABLE IF NOT EXISTS TB_LIST_VIEW_MASTER (
  LIST_ID                NUMBER(12),
  LIST_CODE              VARCHAR2(100),
  STAGE_ID               NUMBER(10),
  PRODUCT_DOCTYPE_FLAG   VARCHAR2(10),
  PRODUCT_DOCTYPE_ID     VARCHAR2(1000),
  PROCESS_ID             NUMBER(10),
  NON_PRODUCT_QUEUE_FLAG VARCHAR2(10),
  MAKER_ID               VARCHAR2(50),
  MAKER_DATE             DATE,
  AUTHORISER_ID          VARCHAR2(50),
  AUTHORISER_DATE        DATE
);

CREATE TABLE IF NOT EXISTS TB_LIST_VIEW_HISTORY (
  LIST_ID                NUMBER(12),
  LIST_CODE              VARCHAR2(100),
  STAGE_ID               NUMBER(10),
  PRODUCT_DOCTYPE_FLAG   VARCHAR2(10),
  PRODUCT_DOCTYPE_ID     VARCHAR2(1000),
  PROCESS_ID             NUMBER(10),
  NON_PRODUCT_QUEUE_FLAG VARCHAR2(10),
  ACTION                 VARCHAR2(20),
  ACTION_STATUS          VARCHAR2(20),
  MAKER_ID               VARCHAR2(50),
  MAKER_DATE             DATE,
  AUTHORISER_ID          VARCHAR2(50),
  AUTHORISER_DATE        DATE
);

CREATE TABLE IF NOT EXISTS TB_LIST_VIEW_DETAIL_WORK (
  LIST_ID        NUMBER(12),
  FIELD_ID       NUMBER(10),
  SEQ_NO         NUMBER(10),
  COLUMN_WIDTH   VARCHAR2(20),
  LST_MOUSE_FLAG VARCHAR2(10),
  ACTION         VARCHAR2(20),
  MAKER_ID       VARCHAR2(50),
  MAKER_DATE     DATE
);

CREATE TABLE IF NOT EXISTS TB_LIST_VIEW_DETAIL_MASTER (
  LIST_ID         NUMBER(12),
  FIELD_ID        NUMBER(10),
  SEQ_NO          NUMBER(10),
  COLUMN_WIDTH    VARCHAR2(20),
  LST_MOUSE_FLAG  VARCHAR2(10),
  MAKER_ID        VARCHAR2(50),
  MAKER_DATE      DATE,
  AUTHORISER_ID   VARCHAR2(50),
  AUTHORISER_DATE DATE
);

CREATE TABLE IF NOT EXISTS TB_LIST_VIEW_DETAIL_HISTORY (
  LIST_ID         NUMBER(12),
  FIELD_ID        NUMBER(10),
  SEQ_NO          NUMBER(10),
  COLUMN_WIDTH    VARCHAR2(20),
  LST_MOUSE_FLAG  VARCHAR2(10),
  ACTION          VARCHAR2(20),
  ACTION_STATUS   VARCHAR2(20),
  MAKER_ID        VARCHAR2(50),
  MAKER_DATE      DATE,
  AUTHORISER_ID   VARCHAR2(50),
  AUTHORISER_DATE DATE
);

CREATE TABLE IF NOT EXISTS TB_LIST_VIEW_QUEUE_WORK (
  LIST_ID         NUMBER(12),
  WORK_STEP_TYPE  VARCHAR2(20),
  WORK_STEP_VALUE VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_LIST_VIEW_QUEUE_MASTER (
  LIST_ID         NUMBER(12),
  WORK_STEP_TYPE  VARCHAR2(20),
  WORK_STEP_VALUE VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_LIST_VIEW_QUEUE_HISTORY (
  LIST_ID         NUMBER(12),
  WORK_STEP_TYPE  VARCHAR2(20),
  WORK_STEP_VALUE VARCHAR2(100)
);

-- saved inbox searches of a user (List_Store)
CREATE TABLE IF NOT EXISTS OW_INBOX_SEARCHES (
  SEARCHID    NUMBER(10),
  SEARCHNAME  VARCHAR2(255),
  USERID      VARCHAR2(50),
  PROCESSID   NUMBER(10),
  TASKID      NUMBER(10),
  ITEMTYPEID  NUMBER(10),
  WHERECLAUSE VARCHAR2(4000),
  FILTER_TYPE NUMBER(10)
);

-- ---------------------------------------------------------------------------------------------
-- Seed: application ADM (6000) with process 6700 whose stages 6701, 6702 have queues of no item
-- type (a non-product list view is shown for them).
-- ---------------------------------------------------------------------------------------------
INSERT INTO OW_APPLICATION (APPLICATIONID, APPLICATIONLABEL, APPLICATIONDESCRIPTION, APSCHEMANAME, STATUS, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE)
  VALUES (6000, 'ADM', 'Administration tests', 'ORBIWFTEST', 1, 'demo', SYSDATE, 'demo', SYSDATE);
INSERT INTO OW_PROCESS (PROCESSID, APPLICATIONID, PROCESSCODE, PROCESSLABEL, PROCESSDESCRIPTION, VERSION, STATE, BLOBID, SRNO, MAKERID, MAKERDATE, CHECKERID, CHECKERDATE)
  VALUES (6700, 6000, 'ADM6700', 'ADM6700', 'Non-product process', 1, 0, 0, 6700, 'demo', SYSDATE, 'demo', SYSDATE);
INSERT INTO OW_TASK (TASKID, PROCESSID, APPLICATIONID, TASKLABEL, DEFAULTQUEUEID, TRANSITIONTYPE, STATUS) VALUES (6701, 6700, 6000, 'ADM_CAPTURE', 6701, 1, 1);
INSERT INTO OW_TASK (TASKID, PROCESSID, APPLICATIONID, TASKLABEL, DEFAULTQUEUEID, TRANSITIONTYPE, STATUS) VALUES (6702, 6700, 6000, 'ADM_VERIFY', 6702, 1, 1);
INSERT INTO OW_QUEUE (QUEUEID, PARENTQUEUEID, QUEUELABEL, APPLICATIONID, PROCESSID, TASKID, ITEMTYPEID, QUEUE_TYPE, ACTIVE)
  VALUES (6701, NULL, 'ADM_CAPTURE', 6000, 6700, 6701, 0, 1, 1);
INSERT INTO OW_QUEUE (QUEUEID, PARENTQUEUEID, QUEUELABEL, APPLICATIONID, PROCESSID, TASKID, ITEMTYPEID, QUEUE_TYPE, ACTIVE)
  VALUES (6702, NULL, 'ADM_VERIFY', 6000, 6700, 6702, 0, 1, 1);
INSERT INTO OW_QUEUE (QUEUEID, PARENTQUEUEID, QUEUELABEL, APPLICATIONID, PROCESSID, TASKID, ITEMTYPEID, QUEUE_TYPE, ACTIVE)
  VALUES (6703, 6702, 'ADM_VERIFY_BACKLOG', 6000, 6700, 6702, 0, 1, 1);

-- ---------------------------------------------------------------------------------------------
-- Enquiries: request, master and audit of an enquiry definition (Enquiry_Store)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS TB_ENQ_WORK (
  REQID                          NUMBER(10),
  STATUS                         VARCHAR2(20),
  ACTION                         VARCHAR2(20),
  ENQ_ID                         NUMBER(12),
  APPLICATIONID                  NUMBER(10),
  QUERY_TYPE                     VARCHAR2(50),
  TRANS_REQ_FLAG                 VARCHAR2(10),
  ADDL_TABLES_FLAG               VARCHAR2(10),
  DATE_FORMAT                    VARCHAR2(50),
  AMOUNT_FORMAT                  VARCHAR2(50),
  TIME_FORMAT                    VARCHAR2(50),
  SQL_TEXT                       VARCHAR2(4000),
  NUM_FIELDS                     NUMBER(10),
  ENQ_DESC                       VARCHAR2(1000),
  IS_OPERATION_INITIATED         VARCHAR2(10),
  ENQUIRY_TYPE                   VARCHAR2(50),
  IS_FULL_SCREEN                 VARCHAR2(10),
  EXPORT_OPTIONS                 VARCHAR2(255),
  FOR_OPERATION_ENABLED_PRODUCTS VARCHAR2(10),
  RECORD_VIEW                    VARCHAR2(10),
  REFERENCE_DATA_ENTITY_ID       VARCHAR2(100),
  ENQUIRY_CODE                   VARCHAR2(100),
  PAGESIZE                       NUMBER(10),
  MAKERID                        VARCHAR2(50),
  MAKERDATE                      DATE
);

CREATE TABLE IF NOT EXISTS TB_ENQ_MASTER (
  ENQ_ID                         NUMBER(12),
  APPLICATIONID                  NUMBER(10),
  QUERY_TYPE                     VARCHAR2(50),
  TRANS_REQ_FLAG                 VARCHAR2(10),
  ADDL_TABLES_FLAG               VARCHAR2(10),
  DATE_FORMAT                    VARCHAR2(50),
  AMOUNT_FORMAT                  VARCHAR2(50),
  TIME_FORMAT                    VARCHAR2(50),
  SQL_TEXT                       VARCHAR2(4000),
  NUM_FIELDS                     NUMBER(10),
  ENQ_DESC                       VARCHAR2(1000),
  IS_OPERATION_INITIATED         VARCHAR2(10),
  ENQUIRY_TYPE                   VARCHAR2(50),
  IS_FULL_SCREEN                 VARCHAR2(10),
  EXPORT_OPTIONS                 VARCHAR2(255),
  FOR_OPERATION_ENABLED_PRODUCTS VARCHAR2(10),
  RECORD_VIEW                    VARCHAR2(10),
  REFERENCE_DATA_ENTITY_ID       VARCHAR2(100),
  ENQUIRY_CODE                   VARCHAR2(100),
  PAGESIZE                       NUMBER(10),
  MAKERID                        VARCHAR2(50),
  MAKERDATE                      DATE,
  CHECKERID                      VARCHAR2(50),
  CHECKERDATE                    DATE
);

CREATE TABLE IF NOT EXISTS TB_ENQ_HISTORY (
  AUDITID                        NUMBER(10),
  REQID                          NUMBER(10),
  ENQ_ID                         NUMBER(12),
  APPLICATIONID                  NUMBER(10),
  QUERY_TYPE                     VARCHAR2(50),
  TRANS_REQ_FLAG                 VARCHAR2(10),
  ADDL_TABLES_FLAG               VARCHAR2(10),
  DATE_FORMAT                    VARCHAR2(50),
  AMOUNT_FORMAT                  VARCHAR2(50),
  TIME_FORMAT                    VARCHAR2(50),
  SQL_TEXT                       VARCHAR2(4000),
  NUM_FIELDS                     NUMBER(10),
  ENQ_DESC                       VARCHAR2(1000),
  IS_OPERATION_INITIATED         VARCHAR2(10),
  ENQUIRY_TYPE                   VARCHAR2(50),
  IS_FULL_SCREEN                 VARCHAR2(10),
  EXPORT_OPTIONS                 VARCHAR2(255),
  FOR_OPERATION_ENABLED_PRODUCTS VARCHAR2(10),
  RECORD_VIEW                    VARCHAR2(10),
  REFERENCE_DATA_ENTITY_ID       VARCHAR2(100),
  ENQUIRY_CODE                   VARCHAR2(100),
  PAGESIZE                       NUMBER(10),
  MAKERID                        VARCHAR2(50),
  MAKERDATE                      DATE,
  CHECKERID                      VARCHAR2(50),
  CHECKERDATE                    DATE,
  STATUS                         VARCHAR2(20),
  ACTION                         VARCHAR2(20)
);

-- the parts of an enquiry request (fields, linkages, filter, tables, URL parameters, products) and their audit
CREATE TABLE IF NOT EXISTS TB_ENQ_FIELDS_WORK (
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  ENQ_FIELD_ID                NUMBER(12),
  FIELD_TYPE                  VARCHAR2(255),
  REF_FIELD_ID                NUMBER(12),
  TABLE_NAME                  VARCHAR2(255),
  COLUMN_NAME                 VARCHAR2(255),
  CONTROL_TYPE                VARCHAR2(255),
  OVERRIDE_DATE_FORMAT        VARCHAR2(255),
  DATE_FORMAT                 VARCHAR2(255),
  FIELD_NAME                  VARCHAR2(255),
  FIELD_SEQ                   NUMBER(10),
  IS_KEY_FIELD                VARCHAR2(255),
  REPRESENTED_AS              VARCHAR2(255),
  CONTROL_SIZE                NUMBER(10),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  URL                         VARCHAR2(1000),
  TIME_FORMAT                 VARCHAR2(255),
  AMOUNT_FORMAT               VARCHAR2(255),
  DECIMAL_POSITION            NUMBER(10),
  SEARCH_FLAG                 VARCHAR2(255),
  DOCTYPE_ID                  NUMBER(10),
  PRODUCT_ID                  NUMBER(10),
  SEARCH_SEQ                  NUMBER(10),
  RANGE_FLAG                  VARCHAR2(255),
  IS_REFERENCE_NUM            VARCHAR2(255),
  IS_WORKITEM_ID              VARCHAR2(255),
  IS_COMMON_FIELD             VARCHAR2(255),
  CURR_AVAILABLE_AS           VARCHAR2(255),
  CURR_DISPLAY_AS             VARCHAR2(255),
  CURR_FIELD_ID               NUMBER(12),
  CURRENCY                    VARCHAR2(255),
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_FIELDS_HISTORY (
  AUDITID                     NUMBER(10),
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  ENQ_FIELD_ID                NUMBER(12),
  FIELD_TYPE                  VARCHAR2(255),
  REF_FIELD_ID                NUMBER(12),
  TABLE_NAME                  VARCHAR2(255),
  COLUMN_NAME                 VARCHAR2(255),
  CONTROL_TYPE                VARCHAR2(255),
  OVERRIDE_DATE_FORMAT        VARCHAR2(255),
  DATE_FORMAT                 VARCHAR2(255),
  FIELD_NAME                  VARCHAR2(255),
  FIELD_SEQ                   NUMBER(10),
  IS_KEY_FIELD                VARCHAR2(255),
  REPRESENTED_AS              VARCHAR2(255),
  CONTROL_SIZE                NUMBER(10),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  URL                         VARCHAR2(1000),
  TIME_FORMAT                 VARCHAR2(255),
  AMOUNT_FORMAT               VARCHAR2(255),
  DECIMAL_POSITION            NUMBER(10),
  SEARCH_FLAG                 VARCHAR2(255),
  DOCTYPE_ID                  NUMBER(10),
  PRODUCT_ID                  NUMBER(10),
  SEARCH_SEQ                  NUMBER(10),
  RANGE_FLAG                  VARCHAR2(255),
  IS_REFERENCE_NUM            VARCHAR2(255),
  IS_WORKITEM_ID              VARCHAR2(255),
  IS_COMMON_FIELD             VARCHAR2(255),
  CURR_AVAILABLE_AS           VARCHAR2(255),
  CURR_DISPLAY_AS             VARCHAR2(255),
  CURR_FIELD_ID               NUMBER(12),
  CURRENCY                    VARCHAR2(255),
  CHECKERID                   VARCHAR2(255),
  CHECKERDATE                 DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_FIELD_LINKAGES_WORK (
  REQID                       NUMBER(10),
  ENQ_LINKAGE_ID              NUMBER(12),
  SEQ_NO                      NUMBER(10),
  ENQ_FIELD_ID                NUMBER(12),
  LINKED_ENQ_FIELD_ID         NUMBER(12),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_FIELD_LINKAGES_HISTORY (
  AUDITID                     NUMBER(10),
  REQID                       NUMBER(10),
  ENQ_LINKAGE_ID              NUMBER(12),
  SEQ_NO                      NUMBER(10),
  ENQ_FIELD_ID                NUMBER(12),
  LINKED_ENQ_FIELD_ID         NUMBER(12),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  CHECKERID                   VARCHAR2(255),
  CHECKERDATE                 DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_FILTER_WORK (
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  SEQ_NO                      NUMBER(10),
  ENQ_FIELD_ID                NUMBER(12),
  OPENING                     VARCHAR2(255),
  OPERATOR                    VARCHAR2(255),
  VALUE                       VARCHAR2(1000),
  CLOSING                     VARCHAR2(255),
  ANDOR                       VARCHAR2(255),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_FILTER_HISTORY (
  AUDITID                     NUMBER(10),
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  SEQ_NO                      NUMBER(10),
  ENQ_FIELD_ID                NUMBER(12),
  OPENING                     VARCHAR2(255),
  OPERATOR                    VARCHAR2(255),
  VALUE                       VARCHAR2(1000),
  CLOSING                     VARCHAR2(255),
  ANDOR                       VARCHAR2(255),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  CHECKERID                   VARCHAR2(255),
  CHECKERDATE                 DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_LINKAGES_WORK (
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  ENQ_LINKAGE_ID              NUMBER(12),
  LINKED_ENQ_ID               NUMBER(12),
  ENQ_FIELD_ID                NUMBER(12),
  DISPLAY_SCREEN              VARCHAR2(255),
  MOUSEOVER_SEARCHSCREEN_FLAG VARCHAR2(255),
  VIEW_MODE                   VARCHAR2(255),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_LINKAGES_HISTORY (
  AUDITID                     NUMBER(10),
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  ENQ_LINKAGE_ID              NUMBER(12),
  LINKED_ENQ_ID               NUMBER(12),
  ENQ_FIELD_ID                NUMBER(12),
  DISPLAY_SCREEN              VARCHAR2(255),
  MOUSEOVER_SEARCHSCREEN_FLAG VARCHAR2(255),
  VIEW_MODE                   VARCHAR2(255),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  CHECKERID                   VARCHAR2(255),
  CHECKERDATE                 DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_REF_ADDLTABLES_WORK (
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  REF_TABLE_NAME              VARCHAR2(255),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_REF_ADDLTABLES_HISTORY (
  AUDITID                     NUMBER(10),
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  REF_TABLE_NAME              VARCHAR2(255),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  CHECKERID                   VARCHAR2(255),
  CHECKERDATE                 DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_REF_PRODUCT_WORK (
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  ITEMTYPEID                  NUMBER(10),
  ITEMTYPELABEL               VARCHAR2(255),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_REF_PRODUCT_HISTORY (
  AUDITID                     NUMBER(10),
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  ITEMTYPEID                  NUMBER(10),
  ITEMTYPELABEL               VARCHAR2(255),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  CHECKERID                   VARCHAR2(255),
  CHECKERDATE                 DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_TABLE_LINKS_WORK (
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  TABLE1_NAME                 VARCHAR2(255),
  COLUMN1_NAME                VARCHAR2(255),
  TABLE2_NAME                 VARCHAR2(255),
  COLUMN2_NAME                VARCHAR2(255),
  TABLE1_TYPE                 VARCHAR2(255),
  TABLE2_TYPE                 VARCHAR2(255),
  TABLE1_PRODUCTID            VARCHAR2(255),
  TABLE2_PRODUCTID            VARCHAR2(255),
  TABLE1_DOCTYPEID            VARCHAR2(255),
  TABLE2_DOCTYPEID            VARCHAR2(255),
  COLUMN1_FIELDID             VARCHAR2(255),
  COLUMN2_FIELDID             VARCHAR2(255),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_TABLE_LINKS_HISTORY (
  AUDITID                     NUMBER(10),
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  TABLE1_NAME                 VARCHAR2(255),
  COLUMN1_NAME                VARCHAR2(255),
  TABLE2_NAME                 VARCHAR2(255),
  COLUMN2_NAME                VARCHAR2(255),
  TABLE1_TYPE                 VARCHAR2(255),
  TABLE2_TYPE                 VARCHAR2(255),
  TABLE1_PRODUCTID            VARCHAR2(255),
  TABLE2_PRODUCTID            VARCHAR2(255),
  TABLE1_DOCTYPEID            VARCHAR2(255),
  TABLE2_DOCTYPEID            VARCHAR2(255),
  COLUMN1_FIELDID             VARCHAR2(255),
  COLUMN2_FIELDID             VARCHAR2(255),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  CHECKERID                   VARCHAR2(255),
  CHECKERDATE                 DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_URL_PARAM_WORK (
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  FIELD_ID                    NUMBER(12),
  URL_PARAM_FIELD_ID          NUMBER(12),
  SEQ_NO                      NUMBER(10),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_URL_PARAM_HISTORY (
  AUDITID                     NUMBER(10),
  REQ_ID                      NUMBER(10),
  ENQ_ID                      NUMBER(12),
  FIELD_ID                    NUMBER(12),
  URL_PARAM_FIELD_ID          NUMBER(12),
  SEQ_NO                      NUMBER(10),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  CHECKERID                   VARCHAR2(255),
  CHECKERDATE                 DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_REF_PROD_OPERAT_WORK (
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  PRODUCTID                   NUMBER(10),
  OPERATIONID                 NUMBER(10),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);
CREATE TABLE IF NOT EXISTS TB_ENQ_REF_PROD_OPERAT_HISTORY (
  AUDITID                     NUMBER(10),
  REQID                       NUMBER(10),
  ENQ_ID                      NUMBER(12),
  PRODUCTID                   NUMBER(10),
  OPERATIONID                 NUMBER(10),
  MAKERID                     VARCHAR2(255),
  MAKERDATE                   DATE,
  CHECKERID                   VARCHAR2(255),
  CHECKERDATE                 DATE,
  STATUS                      VARCHAR2(255),
  ACTION                      VARCHAR2(255)
);

-- the authorised parts of an enquiry (Enquiry_Store.insertRecord copies each request table into its
-- master with the checker and the check date; the enquiry screens and linkages read them)
CREATE TABLE IF NOT EXISTS TB_ENQ_FIELDS_MASTER LIKE TB_ENQ_FIELDS_WORK;
ALTER TABLE TB_ENQ_FIELDS_MASTER ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(255), ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;
CREATE TABLE IF NOT EXISTS TB_ENQ_FIELD_LINKAGES_MASTER LIKE TB_ENQ_FIELD_LINKAGES_WORK;
ALTER TABLE TB_ENQ_FIELD_LINKAGES_MASTER ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(255), ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;
CREATE TABLE IF NOT EXISTS TB_ENQ_FILTER_MASTER LIKE TB_ENQ_FILTER_WORK;
ALTER TABLE TB_ENQ_FILTER_MASTER ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(255), ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;
CREATE TABLE IF NOT EXISTS TB_ENQ_LINKAGES_MASTER LIKE TB_ENQ_LINKAGES_WORK;
ALTER TABLE TB_ENQ_LINKAGES_MASTER ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(255), ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;
CREATE TABLE IF NOT EXISTS TB_ENQ_REF_ADDLTABLES_MASTER LIKE TB_ENQ_REF_ADDLTABLES_WORK;
ALTER TABLE TB_ENQ_REF_ADDLTABLES_MASTER ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(255), ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;
CREATE TABLE IF NOT EXISTS TB_ENQ_REF_PRODUCT_MASTER LIKE TB_ENQ_REF_PRODUCT_WORK;
ALTER TABLE TB_ENQ_REF_PRODUCT_MASTER ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(255), ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;
CREATE TABLE IF NOT EXISTS TB_ENQ_TABLE_LINKS_MASTER LIKE TB_ENQ_TABLE_LINKS_WORK;
ALTER TABLE TB_ENQ_TABLE_LINKS_MASTER ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(255), ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;
CREATE TABLE IF NOT EXISTS TB_ENQ_URL_PARAM_MASTER LIKE TB_ENQ_URL_PARAM_WORK;
ALTER TABLE TB_ENQ_URL_PARAM_MASTER ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(255), ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;
CREATE TABLE IF NOT EXISTS TB_ENQ_REF_PROD_OPERAT_MASTER LIKE TB_ENQ_REF_PROD_OPERAT_WORK;
ALTER TABLE TB_ENQ_REF_PROD_OPERAT_MASTER ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(255), ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;

-- ---------------------------------------------------------------------------------------------
-- Multilingual labels: request, master and audit (WFMultiLang_Store, cache "MULTILINGUAL")
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS TB_MULTILANG_WORK (
  REQID                NUMBER(10),
  ACTION               VARCHAR2(20),
  SEQ_NO               NUMBER(10),
  LANG_CODE            VARCHAR2(20),
  VALUE                VARCHAR2(1000),
  ELEMENT_ID           NUMBER(12),
  ELEMENT_KEY          VARCHAR2(255),
  ENTITY_NAME          VARCHAR2(100),
  ENTITY_PROPERTY      VARCHAR2(100),
  PRODUCT_DOCTYPE_ID   NUMBER(10),
  PRODUCT_DOCTYPE_FLAG VARCHAR2(10),
  GRIDID               NUMBER(10),
  GRIDROWNO            NUMBER(10),
  MAKER_ID             VARCHAR2(50),
  MAKER_DATE           DATE
);

CREATE TABLE IF NOT EXISTS TB_MULTILANG_MASTER (
  SEQ_NO               NUMBER(10),
  LANG_CODE            VARCHAR2(20),
  VALUE                VARCHAR2(1000),
  ELEMENT_ID           NUMBER(12),
  ELEMENT_KEY          VARCHAR2(255),
  ENTITY_NAME          VARCHAR2(100),
  ENTITY_PROPERTY      VARCHAR2(100),
  PRODUCT_DOCTYPE_ID   NUMBER(10),
  PRODUCT_DOCTYPE_FLAG VARCHAR2(10),
  GRIDID               NUMBER(10),
  GRIDROWNO            NUMBER(10),
  MAKER_ID             VARCHAR2(50),
  MAKER_DATE           DATE,
  AUTHORISER_ID        VARCHAR2(50),
  AUTHORISED_DATE      DATE
);

CREATE TABLE IF NOT EXISTS TB_MULTILANG_HISTORY (
  AUDITID              NUMBER(10),
  ACTION               VARCHAR2(20),
  ACTION_STATUS        VARCHAR2(20),
  SEQ_NO               NUMBER(10),
  LANG_CODE            VARCHAR2(20),
  VALUE                VARCHAR2(1000),
  ELEMENT_ID           NUMBER(12),
  ELEMENT_KEY          VARCHAR2(255),
  ENTITY_NAME          VARCHAR2(100),
  ENTITY_PROPERTY      VARCHAR2(100),
  PRODUCT_DOCTYPE_ID   NUMBER(10),
  PRODUCT_DOCTYPE_FLAG VARCHAR2(10),
  GRIDID               NUMBER(10),
  GRIDROWNO            NUMBER(10),
  MAKER_ID             VARCHAR2(50),
  MAKER_DATE           DATE,
  AUTHORISER_ID        VARCHAR2(50),
  AUTHORISED_DATE      DATE
);

-- ---------------------------------------------------------------------------------------------
-- Menu tree (MenuTree_Store "ow_menutree", Build_Tree): application ADM -> process 6700 -> its two
-- stages; the stages' queues hang under them in a user's tree.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS OW_MENUTREE (
  ID             VARCHAR2(50),
  PARENTID       VARCHAR2(50),
  LABEL          VARCHAR2(100),
  APPLICATIONID  NUMBER(10),
  PROCESSID      NUMBER(10),
  ITEMTYPEID     NUMBER(10),
  TASKID         NUMBER(10),
  NODE           VARCHAR2(50),
  SEQNO          NUMBER(10),
  VISIBLE        VARCHAR2(10),
  QUEUEID        NUMBER(10)
);
ALTER TABLE OW_MENUTREE ADD COLUMN IF NOT EXISTS LANG_FR VARCHAR2(100);
INSERT INTO OW_MENUTREE (ID, PARENTID, LABEL, APPLICATIONID, PROCESSID, ITEMTYPEID, TASKID, NODE, SEQNO, VISIBLE, QUEUEID)
  VALUES ('6000', NULL, 'ADM', 6000, 0, 0, 0, '0', 1, '1', 0);
INSERT INTO OW_MENUTREE (ID, PARENTID, LABEL, APPLICATIONID, PROCESSID, ITEMTYPEID, TASKID, NODE, SEQNO, VISIBLE, QUEUEID)
  VALUES ('6700', '6000', 'ADM6700', 6000, 6700, 0, 0, '1', 1, '1', 0);
INSERT INTO OW_MENUTREE (ID, PARENTID, LABEL, APPLICATIONID, PROCESSID, ITEMTYPEID, TASKID, NODE, SEQNO, VISIBLE, QUEUEID)
  VALUES ('6701', '6700', 'Capture', 6000, 6700, 0, 6701, '2', 1, '1', 0);
INSERT INTO OW_MENUTREE (ID, PARENTID, LABEL, APPLICATIONID, PROCESSID, ITEMTYPEID, TASKID, NODE, SEQNO, VISIBLE, QUEUEID)
  VALUES ('6702', '6700', 'Verify', 6000, 6700, 0, 6702, '2', 2, '1', 0);

-- ---------------------------------------------------------------------------------------------
-- Locations: maker-checker request and audit (Location_Store; the master is OW_LOCATION)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS OW_LOCATION_WORK (
  REQID NUMBER(10), LOCATION_CODE VARCHAR2(50), LOCATION_NAME VARCHAR2(100), ENTITY_CODE VARCHAR2(50),
  COUNTRY_CODE VARCHAR2(10), CALENDAR_CODE VARCHAR2(50), "OFFSET" NUMBER(20,4),
  DAYLIGHTDETAILS VARCHAR2(4000), MAKERID VARCHAR2(50), MAKERDATE DATE, ACTION VARCHAR2(20),
  STATUS VARCHAR2(20)
);
CREATE TABLE IF NOT EXISTS OW_LOCATION_HISTORY (
  AUDITID NUMBER(10), REQID NUMBER(10), LOCATION_CODE VARCHAR2(50), LOCATION_NAME VARCHAR2(100),
  ENTITY_CODE VARCHAR2(50), COUNTRY_CODE VARCHAR2(10), CALENDAR_CODE VARCHAR2(50),
  "OFFSET" NUMBER(20,4), DAYLIGHTDETAILS VARCHAR2(4000), MAKERID VARCHAR2(50), MAKERDATE DATE,
  CHECKERID VARCHAR2(50), CHECKERDATE DATE, ACTION VARCHAR2(20), STATUS VARCHAR2(20)
);

-- ---------------------------------------------------------------------------------------------
-- IStore maker-checker: request and audit tables of actions, applications, buttons, calendars,
-- escalations, forms, lists, menu trees, roles and users (Action_Store, Application_Store,
-- Button_Store, Calendar_Store, OW_Escalation_Store, Form_Store, List_Store, Tree_Store,
-- Role_Store, User_Store). Columns in the order of the stores' INSERT ... SELECT copies.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS OW_ACTION_HISTORY (
  AUDITID            NUMBER(10),
  REQID              NUMBER(10),
  PROCESSID          NUMBER(10),
  TASKID             NUMBER(10),
  ITEMTYPEID         NUMBER(10),
  QUEUEID            NUMBER(10),
  RETRYCOUNTS        NUMBER(10),
  "INTERVAL"         NUMBER(10),
  TRANSACTIONDETAILS VARCHAR2(4000),
  MAKERID            VARCHAR2(50),
  MAKERDATE          DATE,
  CHECKERID          VARCHAR2(50),
  CHECKERDATE        DATE,
  ACTION             VARCHAR2(20),
  STATUS             VARCHAR2(20),
  ACTION_CODE        VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS OW_ACTION_WORK (
  REQID              NUMBER(10),
  PROCESSID          NUMBER(10),
  TASKID             NUMBER(10),
  ITEMTYPEID         NUMBER(10),
  QUEUEID            NUMBER(10),
  RETRYCOUNTS        NUMBER(10),
  "INTERVAL"         NUMBER(10),
  TRANSACTIONDETAILS VARCHAR2(4000),
  MAKERID            VARCHAR2(50),
  MAKERDATE          DATE,
  ACTION             VARCHAR2(20),
  STATUS             VARCHAR2(20),
  ACTION_CODE        VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS OW_APPLICATION_HISTORY (
  AUDITID                NUMBER(10),
  APPLICATIONID          NUMBER(10),
  REQID                  NUMBER(10),
  APPLICATIONLABEL       VARCHAR2(100),
  APPLICATIONDESCRIPTION VARCHAR2(255),
  APSCHEMANAME           VARCHAR2(100),
  MAKERID                VARCHAR2(50),
  MAKERDATE              DATE,
  CHECKERID              VARCHAR2(50),
  CHECKERDATE            DATE,
  ACTION                 VARCHAR2(20),
  STATUS                 VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_APPLICATION_WORK (
  REQID                  NUMBER(10),
  APPLICATIONID          NUMBER(10),
  APPLICATIONLABEL       VARCHAR2(100),
  APPLICATIONDESCRIPTION VARCHAR2(255),
  APSCHEMANAME           VARCHAR2(100),
  MAKERID                VARCHAR2(50),
  MAKERDATE              DATE,
  ACTION                 VARCHAR2(20),
  STATUS                 VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_BUTTON_HISTORY (
  AUDITID          NUMBER(10),
  REQID            NUMBER(10),
  APPLICATIONID    NUMBER(10),
  APPLICATIONLABEL VARCHAR2(100),
  BUTTON_ID        NUMBER(10),
  BUTTON_LABEL     VARCHAR2(100),
  ISENTITLED       NUMBER(10),
  BUTTON_ACTION    VARCHAR2(255),
  ACTION_TYPE      NUMBER(10),
  MAKERID          VARCHAR2(50),
  MAKERDATE        DATE,
  CHECKERID        VARCHAR2(50),
  CHECKERDATE      DATE,
  ACTION           VARCHAR2(20),
  STATUS           VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_BUTTON_WORK (
  REQID            NUMBER(10),
  APPLICATIONID    NUMBER(10),
  APPLICATIONLABEL VARCHAR2(100),
  BUTTON_ID        NUMBER(10),
  BUTTON_LABEL     VARCHAR2(100),
  ISENTITLED       NUMBER(10),
  BUTTON_ACTION    VARCHAR2(255),
  ACTION_TYPE      NUMBER(10),
  MAKERID          VARCHAR2(50),
  MAKERDATE        DATE,
  ACTION           VARCHAR2(20),
  STATUS           VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_CALENDAR_HISTORY (
  AUDITID         NUMBER(10),
  REQID           NUMBER(10),
  CALENDAR_CODE   VARCHAR2(50),
  CALENDAR_NAME   VARCHAR2(100),
  CAL_START_DATE  DATE,
  CAL_END_DATE    DATE,
  WEEKENDS        VARCHAR2(50),
  CALENDARDETAILS VARCHAR2(4000),
  HOLIDAYDETAILS  VARCHAR2(4000),
  MAKERID         VARCHAR2(50),
  MAKERDATE       DATE,
  CHECKERID       VARCHAR2(50),
  CHECKERDATE     DATE,
  ACTION          VARCHAR2(20),
  STATUS          VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_CALENDAR_WORK (
  REQID           NUMBER(10),
  CALENDAR_CODE   VARCHAR2(50),
  DESCRIPTION     VARCHAR2(255),
  CALENDAR_NAME   VARCHAR2(100),
  CAL_START_DATE  DATE,
  CAL_END_DATE    DATE,
  WEEKENDS        VARCHAR2(50),
  CALENDARDETAILS VARCHAR2(4000),
  HOLIDAYDETAILS  VARCHAR2(4000),
  MAKERID         VARCHAR2(50),
  MAKERDATE       DATE,
  ACTION          VARCHAR2(20),
  STATUS          VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_ESCALATIONS_HISTORY (
  REQID                NUMBER(10),
  AUDITID              NUMBER(10),
  ESCALATIONID         NUMBER(10),
  APPLICATIONID        NUMBER(10),
  PROCESSID            NUMBER(10),
  TASKID               NUMBER(10),
  QUEUEID              NUMBER(10),
  ITEMTYPEID           NUMBER(10),
  MESSAGEFORMATID      NUMBER(10),
  TEMPLATE             VARCHAR2(255),
  ONACTION             NUMBER(10),
  ACTIONDATA           VARCHAR2(255),
  HOLIDAYINCL          NUMBER(10),
  TOUSERS              VARCHAR2(1000),
  CC                   VARCHAR2(1000),
  BCC                  VARCHAR2(1000),
  ADDRESS              VARCHAR2(1000),
  MAKERID              VARCHAR2(50),
  MAKERDATE            DATE,
  CHECKERID            VARCHAR2(50),
  CHECKERDATE          DATE,
  SUBJECT              VARCHAR2(1000),
  MESSAGEBODY          VARCHAR2(4000),
  IMPLEMENTATIONCLASS  VARCHAR2(255),
  ADDITIONALPARAMETERS VARCHAR2(1000),
  LABEL1               VARCHAR2(255),
  GROUPEMAIL           VARCHAR2(10),
  ACTION               VARCHAR2(20),
  STATUS               VARCHAR2(20),
  ESCALATIONLEVEL      NUMBER(10),
  NOTIFICATION_CODE    VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS OW_ESCALATIONS_WORK (
  REQID                NUMBER(10),
  ESCALATIONID         NUMBER(10),
  APPLICATIONID        NUMBER(10),
  PROCESSID            NUMBER(10),
  TASKID               NUMBER(10),
  QUEUEID              NUMBER(10),
  ITEMTYPEID           NUMBER(10),
  MESSAGEFORMATID      NUMBER(10),
  TEMPLATE             VARCHAR2(255),
  ONACTION             NUMBER(10),
  ACTIONDATA           VARCHAR2(255),
  HOLIDAYINCL          NUMBER(10),
  TOUSERS              VARCHAR2(1000),
  CC                   VARCHAR2(1000),
  BCC                  VARCHAR2(1000),
  ADDRESS              VARCHAR2(1000),
  MAKERID              VARCHAR2(50),
  MAKERDATE            DATE,
  SUBJECT              VARCHAR2(1000),
  MESSAGEBODY          VARCHAR2(4000),
  IMPLEMENTATIONCLASS  VARCHAR2(255),
  ADDITIONALPARAMETERS VARCHAR2(1000),
  LABEL1               VARCHAR2(255),
  GROUPEMAIL           VARCHAR2(10),
  ACTION               VARCHAR2(20),
  STATUS               VARCHAR2(20),
  ESCALATIONLEVEL      NUMBER(10),
  NOTIFICATION_CODE    VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS OW_FORMS_HISTORY (
  AUDITID       NUMBER(10),
  REQID         NUMBER(10),
  PROCESSID     NUMBER(10),
  PROCESSLABEL  VARCHAR2(100),
  TASKLABEL     VARCHAR2(100),
  ITEMTYPELABEL VARCHAR2(100),
  TASKID        NUMBER(10),
  ITEMTYPEID    NUMBER(10),
  LOCKITEM      NUMBER(10),
  URL           VARCHAR2(1000),
  MAKERID       VARCHAR2(50),
  MAKERDATE     DATE,
  CHECKERID     VARCHAR2(50),
  CHECKERDATE   DATE,
  ACTION        VARCHAR2(20),
  STATUS        VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_FORMS_WORK (
  REQID         NUMBER(10),
  PROCESSID     NUMBER(10),
  PROCESSLABEL  VARCHAR2(100),
  TASKLABEL     VARCHAR2(100),
  ITEMTYPELABEL VARCHAR2(100),
  TASKID        NUMBER(10),
  ITEMTYPEID    NUMBER(10),
  LOCKITEM      NUMBER(10),
  URL           VARCHAR2(1000),
  MAKERID       VARCHAR2(50),
  MAKERDATE     DATE,
  ACTION        VARCHAR2(20),
  STATUS        VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_LIST_HISTORY (
  AUDITID             NUMBER(10),
  PROCESSID           NUMBER(10),
  ITEMTYPEID          NUMBER(10),
  TASKID              NUMBER(10),
  DBVIEWTABLENAME     VARCHAR2(100),
  COLUMNNAMES         VARCHAR2(2000),
  COLUMNHEADINGS      VARCHAR2(2000),
  COLUMNWIDTHS        VARCHAR2(1000),
  COLUMNTYPES         VARCHAR2(1000),
  SORTCOLUMNS         VARCHAR2(1000),
  GROUPBYCOLUMNS      VARCHAR2(1000),
  NOTFORMATTEDCOLUMNS VARCHAR2(1000),
  LISTTAG             VARCHAR2(100),
  MAKERID             VARCHAR2(50),
  MAKERDATE           DATE,
  CHECKERID           VARCHAR2(50),
  CHECKERDATE         DATE,
  ACTION              VARCHAR2(20),
  STATUS              VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_LIST_WORK (
  REQID               NUMBER(10),
  PROCESSID           NUMBER(10),
  ITEMTYPEID          NUMBER(10),
  TASKID              NUMBER(10),
  DBVIEWTABLENAME     VARCHAR2(100),
  COLUMNNAMES         VARCHAR2(2000),
  COLUMNHEADINGS      VARCHAR2(2000),
  COLUMNWIDTHS        VARCHAR2(1000),
  COLUMNTYPES         VARCHAR2(1000),
  SORTCOLUMNS         VARCHAR2(1000),
  GROUPBYCOLUMNS      VARCHAR2(1000),
  NOTFORMATTEDCOLUMNS VARCHAR2(1000),
  LISTTAG             VARCHAR2(100),
  MAKERID             VARCHAR2(50),
  MAKERDATE           DATE,
  ACTION              VARCHAR2(20),
  STATUS              VARCHAR2(20),
  COMMENTS            VARCHAR2(1000)
);

CREATE TABLE IF NOT EXISTS OW_MENUTREE_HISTORY (
  AUDITID       NUMBER(10),
  APPLICATIONID NUMBER(10),
  REQID         NUMBER(10),
  XMLSTRING     CLOB,
  MAKERID       VARCHAR2(50),
  MAKERDATE     DATE,
  CHECKERID     VARCHAR2(50),
  CHECKERDATE   DATE,
  ACTION        VARCHAR2(20),
  STATUS        VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_MENUTREE_WORK (
  REQID         NUMBER(10),
  APPLICATIONID NUMBER(10),
  MAKERID       VARCHAR2(50),
  MAKERDATE     DATE,
  ACTION        VARCHAR2(20),
  STATUS        VARCHAR2(20),
  XMLSTRING     CLOB
);

CREATE TABLE IF NOT EXISTS OW_ROLE_HISTORY (
  AUDITID         NUMBER(10),
  ROLEID          NUMBER(10),
  REQID           NUMBER(10),
  ROLENAME        VARCHAR2(100),
  ROLEDESCRIPTION VARCHAR2(255),
  MOBILE          VARCHAR2(50),
  EMAIL           VARCHAR2(255),
  USERIDS         VARCHAR2(4000),
  MAKERID         VARCHAR2(50),
  MAKERDATE       DATE,
  CHECKERID       VARCHAR2(50),
  CHECKERDATE     DATE,
  ACTION          VARCHAR2(20),
  STATUS          VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_ROLE_WORK (
  REQID           NUMBER(10),
  ROLEID          NUMBER(10),
  ROLENAME        VARCHAR2(100),
  ROLEDESCRIPTION VARCHAR2(255),
  MOBILE          VARCHAR2(50),
  EMAIL           VARCHAR2(255),
  USERIDS         VARCHAR2(4000),
  MAKERID         VARCHAR2(50),
  MAKERDATE       DATE,
  ACTION          VARCHAR2(20),
  STATUS          VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_USER_ATTRIBUTE_WORK (
  REQID             NUMBER(10),
  USERID            VARCHAR2(50),
  USERNAME          VARCHAR2(100),
  LOCATION_CODE     VARCHAR2(50),
  LOCATION          VARCHAR2(50),
  ENTITY_CODE       VARCHAR2(50),
  COUNTRY_CODE      VARCHAR2(10),
  BRANCH_CODE       VARCHAR2(50),
  LICDESC           VARCHAR2(255),
  LICID             NUMBER(10),
  MOBILE            VARCHAR2(50),
  CONTACTNO         VARCHAR2(50),
  EMAIL             VARCHAR2(255),
  FAX               VARCHAR2(50),
  BACKUPUSERDETAILS VARCHAR2(4000),
  ROLEID            VARCHAR2(1000),
  MAKERID           VARCHAR2(50),
  MAKERDATE         DATE,
  ACTION            VARCHAR2(20),
  STATUS            VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_USER_HISTORY (
  AUDITID           NUMBER(10),
  USERID            VARCHAR2(50),
  REQID             NUMBER(10),
  USERNAME          VARCHAR2(100),
  LOCATION_CODE     VARCHAR2(50),
  ENTITY_CODE       VARCHAR2(50),
  COUNTRY_CODE      VARCHAR2(10),
  BRANCH_CODE       VARCHAR2(50),
  EMAIL             VARCHAR2(255),
  FAX               VARCHAR2(50),
  CONTACTNO         VARCHAR2(50),
  MOBILE            VARCHAR2(50),
  LICDESC           VARCHAR2(255),
  LICID             NUMBER(10),
  BACKUPUSERDETAILS VARCHAR2(4000),
  ROLEID            VARCHAR2(1000),
  MAKERID           VARCHAR2(50),
  MAKERDATE         DATE,
  CHECKERID         VARCHAR2(50),
  CHECKERDATE       DATE,
  ACTION            VARCHAR2(20),
  STATUS            VARCHAR2(20)
);

-- columns only the stores' lists and look-ups name: the action list's SOURCE (actions with none),
-- the user's imaging location preference by USER_ID (User_Store)
ALTER TABLE OW_ACTION ADD COLUMN IF NOT EXISTS SOURCE VARCHAR2(50);
ALTER TABLE TB_USER_PREF ADD COLUMN IF NOT EXISTS USER_ID VARCHAR2(50);

-- ---------------------------------------------------------------------------------------------
-- IStore maker-checker: user entitlements (queue rights, creation rights), reference-entity
-- rights, workspaces and their menu rights, operations, entities and branches
-- (WFEntitlement_Store, ReferenceDataEntityEntitlement_store, StaticEntitlement_Store,
-- WorkSpace_Store, WFOperation_Store, and Base_Store's lists for Entity_Store and Branch_Store)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS OW_USERREFENTITY_HISTORY (
  AUDIT_ID    NUMBER(10),
  REQID       NUMBER(10),
  RECORD_ID   NUMBER(10),
  USERID      VARCHAR2(50),
  ROLEID      NUMBER(10),
  MAKERID     VARCHAR2(50),
  MAKERDATE   DATE,
  CHECKERID   VARCHAR2(50),
  CHECKERDATE DATE,
  ACTION      VARCHAR2(20),
  STATUS      VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_USERREFENTITY_PROD_HISTORY (
  AUDIT_ID            NUMBER(10),
  REQID               NUMBER(10),
  RECORD_ID           NUMBER(10),
  REFERENCEENTITIY_ID VARCHAR2(100),
  ISREFENTITY         VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS OW_USERREFENTITY_PROD_WORK (
  REQID                 NUMBER(10),
  RECORD_ID             NUMBER(10),
  REFERENCEENTITIY_ID   VARCHAR2(100),
  ISREFENTITY           VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS OW_USERREFENTITY_RIGHT_HISTORY (
  AUDIT_ID       NUMBER(10),
  REQID          NUMBER(10),
  RECORD_ID      NUMBER(10),
  ENTITY_CODE    VARCHAR2(50),
  COUNTRY_CODE   VARCHAR2(50),
  LOCATION_CODE  VARCHAR2(100),
  BRANCH_CODE    VARCHAR2(50),
  ADDRIGHT       VARCHAR2(10),
  VIEWRIGHT      VARCHAR2(10),
  EDITRIGHT      VARCHAR2(10),
  DELETERIGHT    VARCHAR2(10),
  AUTHORIZERIGHT VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS OW_USERREFENTITY_RIGHT_WORK (
  REQID                  NUMBER(10),
  RECORD_ID              NUMBER(10),
  ENTITY_CODE            VARCHAR2(50),
  COUNTRY_CODE           VARCHAR2(50),
  LOCATION_CODE          VARCHAR2(100),
  BRANCH_CODE            VARCHAR2(50),
  ADDRIGHT               VARCHAR2(10),
  VIEWRIGHT              VARCHAR2(10),
  EDITRIGHT              VARCHAR2(10),
  DELETERIGHT            VARCHAR2(10),
  AUTHORIZERIGHT         VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS OW_USERREFENTITY_WORK (
  REQID                      NUMBER(10),
  USERID                     VARCHAR2(50),
  ROLEID                     NUMBER(10),
  MAKERID                    VARCHAR2(50),
  MAKERDATE                  DATE,
  RECORD_ID                  NUMBER(10),
  ACTION                     VARCHAR2(20),
  STATUS                     VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_USER_ENTITLEMENT_HISTORY (
  AUDITID         NUMBER(10),
  REQID           NUMBER(10),
  RECORDID        NUMBER(10),
  USERID          VARCHAR2(50),
  ROLEID          NUMBER(10),
  ENTITY_CODE     VARCHAR2(50),
  COUNTRY_CODE    VARCHAR2(10),
  LOCATION_CODE   VARCHAR2(50),
  BRANCH_CODE     VARCHAR2(50),
  ACTION          VARCHAR2(20),
  STATUS          VARCHAR2(20),
  MAKERID         VARCHAR2(50),
  MAKER_DATE      DATE,
  AUTHORIZER_ID   VARCHAR2(50),
  AUTHORIZER_DATE DATE
);

CREATE TABLE IF NOT EXISTS OW_USER_ENTITLEMENT_WORK (
  REQID         NUMBER(10),
  RECORDID      NUMBER(10),
  USERID        VARCHAR2(50),
  ROLEID        NUMBER(10),
  ENTITY_CODE   VARCHAR2(50),
  COUNTRY_CODE  VARCHAR2(10),
  LOCATION_CODE VARCHAR2(50),
  BRANCH_CODE   VARCHAR2(50),
  ACTION        VARCHAR2(20),
  STATUS        VARCHAR2(20),
  MAKERID       VARCHAR2(50),
  MAKER_DATE    DATE
);

CREATE TABLE IF NOT EXISTS OW_USER_RIGHTS_HISTORY (
  AUDITID                NUMBER(10),
  REQID                  NUMBER(10),
  RECORDID               NUMBER(10),
  QUEUEID                NUMBER(10),
  FILTERID               NUMBER(10),
  ENTITLEMENT_ACTIONS    VARCHAR2(255),
  VIEW_RIGHTS            VARCHAR2(10),
  EDIT_RIGHTS            VARCHAR2(10),
  PUBLIC_TEMPLATE_RIGHTS VARCHAR2(10),
  PROCESSID              NUMBER(10),
  TASKID                 NUMBER(10)
);

CREATE TABLE IF NOT EXISTS OW_USER_RIGHTS_WORK (
  REQID                  NUMBER(10),
  RECORDID               NUMBER(10),
  QUEUEID                NUMBER(10),
  FILTERID               NUMBER(10),
  ENTITLEMENT_ACTIONS    VARCHAR2(255),
  VIEW_RIGHTS            VARCHAR2(10),
  EDIT_RIGHTS            VARCHAR2(10),
  PUBLIC_TEMPLATE_RIGHTS VARCHAR2(10),
  ACTIVE                 NUMBER(10),
  PROCESSID              NUMBER(10),
  TASKID                 NUMBER(10)
);

CREATE TABLE IF NOT EXISTS OW_WORKITEM_CREAT_RITS_HIST (
  AUDITID                NUMBER(10),
  REQID                  NUMBER(10),
  RECORDID               NUMBER(10),
  ITEMTYPEID             NUMBER(10),
  PROCESSID              NUMBER(10),
  PUBLIC_TEMPLATE_RIGHTS VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS OW_WORKITEM_CREAT_RITS_WORK (
  REQID                  NUMBER(10),
  RECORDID               NUMBER(10),
  ITEMTYPEID             NUMBER(10),
  PROCESSID              NUMBER(10),
  PUBLIC_TEMPLATE_RIGHTS VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS TB_MENU_ENTITLEMENT_DTL_HIST (
  ENTITLEMENT_SEQ NUMBER(10),
  REQID           NUMBER(10),
  MENUID          VARCHAR2(100),
  MAKERID         VARCHAR2(50),
  MAKERDATE       DATE,
  MENUTYPE        VARCHAR2(50),
  CHECKERID       VARCHAR2(50),
  AUDITID         NUMBER(10),
  CHECKERDATE     DATE
);

CREATE TABLE IF NOT EXISTS TB_MENU_ENTITLEMENT_DTL_WORK (
  REQID           NUMBER(10),
  ENTITLEMENT_SEQ NUMBER(10),
  MENUID          VARCHAR2(100),
  MAKERID         VARCHAR2(50),
  MAKERDATE       DATE,
  MENUTYPE        VARCHAR2(50),
  ACTION          VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_MENU_ENTITLEMENT_HISTORY (
  REQID            NUMBER(10),
  WORKSPACEID      NUMBER(10),
  ENTITLEMENT_SEQ  NUMBER(10),
  USERID           VARCHAR2(50),
  ROLEID           NUMBER(10),
  MAKERID          VARCHAR2(50),
  MAKERDATE        DATE,
  DEFAULTWORKSPACE VARCHAR2(10),
  CHECKERID        VARCHAR2(50),
  AUDITID          NUMBER(10),
  CHECKERDATE      DATE,
  ACTION           VARCHAR2(20),
  STATUS           VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_MENU_ENTITLEMENT_WORK (
  REQID            NUMBER(10),
  ENTITLEMENT_SEQ  NUMBER(10),
  WORKSPACEID      NUMBER(10),
  USERID           VARCHAR2(50),
  ROLEID           NUMBER(10),
  MAKERID          VARCHAR2(50),
  MAKERDATE        DATE,
  DEFAULTWORKSPACE VARCHAR2(10),
  ACTION           VARCHAR2(20),
  STATUS           VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_OPERATION_HISTORY (
  REQID          NUMBER(10),
  AUDITID        NUMBER(10),
  OPERATION_ID   NUMBER(10),
  OPERATION_CODE VARCHAR2(100),
  OPERATION_DESC VARCHAR2(255),
  MAKERID        VARCHAR2(50),
  MAKERDATE      DATE,
  CHECKERID      VARCHAR2(50),
  CHECKERDATE    DATE,
  ACTION         VARCHAR2(20),
  STATUS         VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_OPERATION_WORK (
  REQID          NUMBER(10),
  OPERATION_ID   NUMBER(10),
  OPERATION_NAME VARCHAR2(100),
  OPERATION_DESC VARCHAR2(255),
  MAKERID        VARCHAR2(50),
  MAKERDATE      DATE,
  ACTION         VARCHAR2(20),
  STATUS         VARCHAR2(20),
  OPERATION_CODE VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_WORKSPACE_DETAIL_HISTORY (
  WORKSPACEID NUMBER(10),
  MENUID      VARCHAR2(50),
  MENUTYPE    VARCHAR2(50),
  MAKERID     VARCHAR2(50),
  MAKERDATE   DATE,
  AUDITID     NUMBER(10),
  CHECKERID   VARCHAR2(50),
  CHECKERDATE DATE
);

CREATE TABLE IF NOT EXISTS TB_WORKSPACE_DETAIL_WORK (
  MENUID      VARCHAR2(50),
  MENUTYPE    VARCHAR2(50),
  WORKSPACEID NUMBER(10),
  MAKERID     VARCHAR2(50),
  MAKERDATE   DATE
);

CREATE TABLE IF NOT EXISTS TB_WORKSPACE_HISTORY (
  REQID         NUMBER(10),
  WORKSPACEID   NUMBER(10),
  WORKSPACECODE VARCHAR2(100),
  WORKSPACENAME VARCHAR2(100),
  MAKERID       VARCHAR2(50),
  MAKERDATE     DATE,
  AUDITID       NUMBER(10),
  CHECKERID     VARCHAR2(50),
  CHECKERDATE   DATE,
  ACTION        VARCHAR2(20),
  STATUS        VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_WORKSPACE_WORK (
  REQID         NUMBER(10),
  WORKSPACENAME VARCHAR2(100),
  WORKSPACEID   NUMBER(10),
  MAKERID       VARCHAR2(50),
  MAKERDATE     DATE,
  ACTION        VARCHAR2(20),
  STATUS        VARCHAR2(20),
  WORKSPACECODE VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS OW_ENTITLEMENTS_WORK (
  REQID       NUMBER(10),
  USERID      VARCHAR2(50),
  USERNAME    VARCHAR2(100),
  QUEUEID     NUMBER(10),
  MAKERID     VARCHAR2(50),
  MAKERDATE   DATE,
  ACTION      VARCHAR2(20),
  STATUS      VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS OW_ENTITLEMENTS_HISTORY (
  AUDITID     NUMBER(10),
  USERID      VARCHAR2(50),
  MAKERID     VARCHAR2(50),
  MAKERDATE   DATE,
  CHECKERID   VARCHAR2(50),
  CHECKERDATE DATE,
  ACTION      VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_ENTITY_WORK (
  REQID             NUMBER(10),
  REQUESTID         NUMBER(10),
  ENTITYID          VARCHAR2(50),
  ENTITYLABEL       VARCHAR2(100),
  ENTITYDESCRIPTION VARCHAR2(255),
  MAKERID           VARCHAR2(50),
  MAKERDATE         DATE,
  ACTION            VARCHAR2(20),
  STATUS            VARCHAR2(20)
);

-- Branch_Entity's request list fields are the item type's (ITEMTYPELABEL, ...): the generic
-- request list of Base_Store reads them from TB_BRANCH_WORK, where they stay empty.
CREATE TABLE IF NOT EXISTS TB_BRANCH_WORK (
  REQID           NUMBER(10),
  ITEMTYPEID      NUMBER(10),
  ITEMTYPELABEL   VARCHAR2(100),
  APPLICATIONLABEL VARCHAR2(100),
  ITEMDESCRIPTION VARCHAR2(255),
  MAKERID         VARCHAR2(50),
  MAKERDATE       DATE,
  ACTION          VARCHAR2(20),
  STATUS          VARCHAR2(20)
);

ALTER TABLE TB_ENTITY ADD COLUMN IF NOT EXISTS ENTITYID VARCHAR2(50);
ALTER TABLE TB_ENTITY ADD COLUMN IF NOT EXISTS ENTITYLABEL VARCHAR2(100);
ALTER TABLE TB_ENTITY ADD COLUMN IF NOT EXISTS MAKERID VARCHAR2(50);
ALTER TABLE TB_ENTITY ADD COLUMN IF NOT EXISTS MAKERDATE DATE;
ALTER TABLE TB_ENTITY ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(50);
ALTER TABLE TB_ENTITY ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;
ALTER TABLE TB_BRANCH ADD COLUMN IF NOT EXISTS APPLICATIONLABEL VARCHAR2(100);
ALTER TABLE TB_BRANCH ADD COLUMN IF NOT EXISTS MAKERID VARCHAR2(50);
ALTER TABLE TB_BRANCH ADD COLUMN IF NOT EXISTS MAKERDATE DATE;
ALTER TABLE TB_BRANCH ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(50);
ALTER TABLE TB_BRANCH ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;

-- the maker and checker of an authorised user entitlement (WFEntitlement_Store.insertRecord)
ALTER TABLE OW_USER_ENTITLEMENT_MASTER ADD COLUMN IF NOT EXISTS MAKERID VARCHAR2(50);
ALTER TABLE OW_USER_ENTITLEMENT_MASTER ADD COLUMN IF NOT EXISTS MAKER_DATE DATE;
ALTER TABLE OW_USER_ENTITLEMENT_MASTER ADD COLUMN IF NOT EXISTS AUTHORIZER_ID VARCHAR2(50);
ALTER TABLE OW_USER_ENTITLEMENT_MASTER ADD COLUMN IF NOT EXISTS AUTHORIZER_DATE DATE;

-- the maker and checker of an authorised menu tree node and its process menu (Tree_Store.insertRecord,
-- WFWorkSpaceMenuBuilder); the entity and country of a workspace (StaticEntitlement_Store)
ALTER TABLE OW_MENUTREE ADD COLUMN IF NOT EXISTS MAKERID VARCHAR2(50);
ALTER TABLE OW_MENUTREE ADD COLUMN IF NOT EXISTS MAKERDATE DATE;
ALTER TABLE OW_MENUTREE ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(50);
ALTER TABLE OW_MENUTREE ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;
ALTER TABLE OW_MENUTREE ADD COLUMN IF NOT EXISTS PROCESS_MENU_ID VARCHAR2(100);
ALTER TABLE TB_WORKSPACE ADD COLUMN IF NOT EXISTS ENTITY_CODE VARCHAR2(50);
ALTER TABLE TB_WORKSPACE ADD COLUMN IF NOT EXISTS COUNTRY_CODE VARCHAR2(10);

-- ---------------------------------------------------------------------------------------------
-- IStore maker-checker: item types and products (Product_Store: OW_ITEMTYPE_WORK/_HISTORY, the
-- product's entities, reference, master and transaction tables, document types, cache properties)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS OW_ITEMTYPE_HISTORY (
  REQID                      NUMBER(10),
  AUDITID                    NUMBER(10),
  ITEMTYPEID                 NUMBER(10),
  ITEMTYPELABEL              VARCHAR2(100),
  ITEMDESCRIPTION            VARCHAR2(255),
  APPLICATIONLABEL           VARCHAR2(100),
  APPLICATIONID              NUMBER(10),
  ATTRIBUTENAME              CLOB,
  ATTRIBUTETYPE              CLOB,
  DBATTRIBUTENAME            VARCHAR2(100),
  ARCHIVEMODE                NUMBER(10),
  DATARETENTIONPERIOD        NUMBER(10),
  DATARETENTIONPERIODUNIT    VARCHAR2(10),
  MAKERID                    VARCHAR2(50),
  MAKERDATE                  DATE,
  CHECKERID                  VARCHAR2(50),
  CHECKERDATE                DATE,
  ACTION                     VARCHAR2(20),
  STATUS                     VARCHAR2(20),
  REFERENCE_DATA_ENTITY      VARCHAR2(10),
  REFERENCE_MASTER_TBL_AVAIL VARCHAR2(10),
  TEMPLATE_ALLOWED           VARCHAR2(10),
  PUBLIC_TEMPLATE_ALLOWED    VARCHAR2(10),
  DB_TABLE                   VARCHAR2(100),
  TXN_TYPE                   VARCHAR2(50),
  OPERATION_ENABLED          VARCHAR2(10),
  IS_PRIMARY_OPERATION       VARCHAR2(10),
  ALLOW_MULTIPLE             VARCHAR2(10),
  ALLOW_CONCURRENT           VARCHAR2(10),
  MASTER_TABLE               VARCHAR2(100),
  PREREQUISITE_OPERATIONS    VARCHAR2(255),
  ITEMTYPEPRIORITY           NUMBER(10),
  PARENTITEMTYPEID           NUMBER(10),
  OPERATION_ID               NUMBER(10),
  PRODUCT_ID                 NUMBER(10)
);

CREATE TABLE IF NOT EXISTS OW_ITEMTYPE_WORK (
  REQID                      NUMBER(10),
  ITEMTYPEID                 NUMBER(10),
  ITEMTYPELABEL              VARCHAR2(100),
  ITEMDESCRIPTION            VARCHAR2(255),
  APPLICATIONLABEL           VARCHAR2(100),
  APPLICATIONID              NUMBER(10),
  DBATTRIBUTENAME            VARCHAR2(100),
  MAKERID                    VARCHAR2(50),
  MAKERDATE                  DATE,
  ACTION                     VARCHAR2(20),
  STATUS                     VARCHAR2(20),
  ARCHIVEMODE                NUMBER(10),
  DATARETENTIONPERIOD        NUMBER(10),
  DATARETENTIONPERIODUNIT    VARCHAR2(10),
  ATTRIBUTENAME              CLOB,
  ATTRIBUTETYPE              CLOB,
  REFERENCE_DATA_ENTITY      VARCHAR2(10),
  REFERENCE_MASTER_TBL_AVAIL VARCHAR2(10),
  TEMPLATE_ALLOWED           VARCHAR2(10),
  PUBLIC_TEMPLATE_ALLOWED    VARCHAR2(10),
  DB_TABLE                   VARCHAR2(100),
  TXN_TYPE                   VARCHAR2(50),
  OPERATION_ENABLED          VARCHAR2(10),
  IS_PRIMARY_OPERATION       VARCHAR2(10),
  ALLOW_MULTIPLE             VARCHAR2(10),
  ALLOW_CONCURRENT           VARCHAR2(10),
  MASTER_TABLE               VARCHAR2(100),
  PREREQUISITE_OPERATIONS    VARCHAR2(255),
  ITEMTYPEPRIORITY           NUMBER(10),
  OPERATION_ID               NUMBER(10),
  PRODUCT_ID                 NUMBER(10),
  INHERIT_PRODUCT            VARCHAR2(10),
  ITEMTYPE_CODE              VARCHAR2(100),
  GEN_REFNUM_ON_INTRODUCTION VARCHAR2(10),
  PARENTITEMTYPEID           NUMBER(10)
);

CREATE TABLE IF NOT EXISTS OW_PRODUCT_ENTITY_HISTORY (
  PRODUCT_ID              NUMBER(10),
  ENTITY_CODE             VARCHAR2(50),
  ENTITYLABEL             VARCHAR2(100),
  COUNTRY_CODE            VARCHAR2(10),
  COUNTRY_NAME            VARCHAR2(100),
  MAKER_ID                VARCHAR2(50),
  MAKER_DATE              DATE,
  AUTHORISER_ID           VARCHAR2(50),
  AUTHORISED_DATE         DATE,
  ACTION                  VARCHAR2(20),
  ACTION_STATUS           VARCHAR2(20),
  ARCHIVEMODE             NUMBER(10),
  DATARETENTIONPERIOD     NUMBER(10),
  DATARETENTIONPERIODUNIT VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS OW_PRODUCT_ENTITY_WORK (
  PRODUCT_ID              NUMBER(10),
  ENTITY_CODE             VARCHAR2(50),
  ENTITYLABEL             VARCHAR2(100),
  COUNTRY_CODE            VARCHAR2(10),
  COUNTRY_NAME            VARCHAR2(100),
  ACTION                  VARCHAR2(20),
  MAKER_ID                VARCHAR2(50),
  MAKER_DATE              DATE,
  REQID                   NUMBER(10),
  ARCHIVEMODE             NUMBER(10),
  DATARETENTIONPERIOD     NUMBER(10),
  DATARETENTIONPERIODUNIT VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS TB_MAINT_ENTITY_PROP_HISTORY (
  REQID               NUMBER(10),
  AUDITID             NUMBER(10),
  PRODUCT_ID          NUMBER(10),
  CACHE_REQUIRED_FLAG VARCHAR2(10),
  EVICTION_ALGORITHM  VARCHAR2(50),
  CACHE_SIZE          NUMBER(10),
  AUTO_AUTHORIZE_FLAG VARCHAR2(10),
  CACHE_TIMETOIDLE    NUMBER(10),
  MAKERID             VARCHAR2(50),
  MAKERDATE           DATE,
  CHECKERID           VARCHAR2(50),
  CHECKERDATE         DATE,
  ACTION              VARCHAR2(20),
  STATUS              VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_MAINT_ENTITY_PROP_MASTER (
  PRODUCT_ID              NUMBER(10),
  CACHE_REQUIRED_FLAG     VARCHAR2(10),
  EVICTION_ALGORITHM      VARCHAR2(50),
  CACHE_SIZE              NUMBER(10),
  AUTO_AUTHORIZE_FLAG     VARCHAR2(10),
  CACHE_TIMETOIDLE        NUMBER(10),
  MAKERID                 VARCHAR2(50),
  MAKERDATE               DATE,
  CHECKERID               VARCHAR2(50),
  CHECKERDATE             DATE,
  SEARCHFIELD_MAKERID     VARCHAR2(10),
  SEARCHFIELD_CHECKERID   VARCHAR2(10),
  SEARCHFIELD_MAKERDATE   VARCHAR2(10),
  SEARCHFIELD_CHECKERDATE VARCHAR2(10),
  MOD_SEARCH_QUERY        VARCHAR2(4000),
  DEL_SEARCH_QUERY        VARCHAR2(4000)
);

CREATE TABLE IF NOT EXISTS TB_MAINT_ENTITY_PROP_WORK (
  REQID                   NUMBER(10),
  PRODUCT_ID              NUMBER(10),
  CACHE_REQUIRED_FLAG     VARCHAR2(10),
  EVICTION_ALGORITHM      VARCHAR2(50),
  CACHE_SIZE              NUMBER(10),
  AUTO_AUTHORIZE_FLAG     VARCHAR2(10),
  MAKERID                 VARCHAR2(50),
  MAKERDATE               DATE,
  ACTION                  VARCHAR2(20),
  STATUS                  VARCHAR2(20),
  CACHE_TIMETOIDLE        NUMBER(10),
  SEARCHFIELD_MAKERID     VARCHAR2(10),
  SEARCHFIELD_CHECKERID   VARCHAR2(10),
  SEARCHFIELD_MAKERDATE   VARCHAR2(10),
  SEARCHFIELD_CHECKERDATE VARCHAR2(10),
  MOD_SEARCH_QUERY        VARCHAR2(4000),
  DEL_SEARCH_QUERY        VARCHAR2(4000)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_DOCTYPE_WORK (
  REQID                   NUMBER(10),
  PRODUCT_ID              NUMBER(10),
  DOCTYPE_ID              NUMBER(10),
  DOCTYPE_NAME            VARCHAR2(100),
  IS_MASTER               VARCHAR2(10),
  MAKER_ID                VARCHAR2(50),
  MAKER_DATE              DATE,
  IS_UNIQUE               VARCHAR2(10),
  IS_PUB_TEMPLATE_ALLOWED VARCHAR2(10),
  DOC_CNTRL_FIELD         VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_MASTER_TABLES_HIST (
  PRODUCT_ID        NUMBER(10),
  MASTER_TABLE_NAME VARCHAR2(100),
  IS_PARENT         VARCHAR2(10),
  REQID             NUMBER(10),
  AUDIT_ID          NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_MASTER_TABLES_WORK (
  PRODUCT_ID        NUMBER(10),
  REQID             NUMBER(10),
  MASTER_TABLE_NAME VARCHAR2(100),
  IS_PARENT         VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_REF_HISTORY (
  PRODUCT_ID            NUMBER(10),
  REF_MASTER_TABLE_NAME VARCHAR2(100),
  IS_PARENT             VARCHAR2(10),
  REQID                 NUMBER(10),
  GRID_ID               NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_REF_WORK (
  PRODUCT_ID            NUMBER(10),
  REQID                 NUMBER(10),
  REF_MASTER_TABLE_NAME VARCHAR2(100),
  GRID_ID               NUMBER(10),
  IS_PARENT             VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_TRAN_TABLES_HISTORY (
  PRODUCT_ID             NUMBER(10),
  TRANSACTION_TABLE_NAME VARCHAR2(100),
  IS_PARENT              VARCHAR2(10),
  REQID                  NUMBER(10),
  AUDIT_ID               NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_TRAN_TABLES_WORK (
  PRODUCT_ID             NUMBER(10),
  REQID                  NUMBER(10),
  TRANSACTION_TABLE_NAME VARCHAR2(100),
  IS_PARENT              VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS TB_PROD_REF_MAPPING_HISTORY (
  PRODUCT_ID          NUMBER(10),
  REF_MASTER_TBL_NAME VARCHAR2(100),
  REF_MASTER_TBL_COL  VARCHAR2(100),
  REF_DETAIL_TBL_NAME VARCHAR2(100),
  REF_DETAIL_TBL_COL  VARCHAR2(100),
  REQID               NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_PROD_REF_MAPPING_MASTER (
  PRODUCT_ID          NUMBER(10),
  REF_MASTER_TBL_NAME VARCHAR2(100),
  REF_MASTER_TBL_COL  VARCHAR2(100),
  REF_DETAIL_TBL_NAME VARCHAR2(100),
  REF_DETAIL_TBL_COL  VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_PROD_REF_MAPPING_WORK (
  PRODUCT_ID          NUMBER(10),
  REQID               NUMBER(10),
  REF_MASTER_TBL_NAME VARCHAR2(100),
  REF_MASTER_TBL_COL  VARCHAR2(100),
  REF_DETAIL_TBL_NAME VARCHAR2(100),
  REF_DETAIL_TBL_COL  VARCHAR2(100)
);

-- ---------------------------------------------------------------------------------------------
-- Cache entities (Cache_Store), default list views (ListView_Store), multi-language details and
-- languages (PAReportServiceImpl, WFMultiLang_Store), filters of users and queues (Filter_Store),
-- units (Unit_Store), the serialised process (BPM_Processor), entity calendars (Calendar_Store),
-- priorities (Product_Store), product rules (RuleEng_Store)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS OW_BPF (
  BLOBID     NUMBER(10),
  BPF_OBJECT BLOB
);

CREATE TABLE IF NOT EXISTS OW_ENTITY_COUNTRY_MAPPING (
  CALENDAR_CODE VARCHAR2(50),
  COUNTRY_CODE  VARCHAR2(10),
  ENTITYID      VARCHAR2(50)
);

CREATE TABLE IF NOT EXISTS OW_FILTER_ATTRIBUTES (
  FILTERID    NUMBER(10),
  ATTRIBUTEID NUMBER(10),
  SEQNO       NUMBER(10)
);

CREATE TABLE IF NOT EXISTS OW_PRIORITY (
  ITEMTYPEID    NUMBER(10),
  PRIORITY_NAME VARCHAR2(100),
  PRIORITYLEVEL NUMBER(10)
);

CREATE TABLE IF NOT EXISTS OW_UNIT (
  UNITID   NUMBER(10),
  UNITNAME VARCHAR2(100)
);

-- the queue rights of a unit's roles (Unit_Store); the statements only read it, so it is a
-- table here
CREATE TABLE IF NOT EXISTS V_UNIT_ROLES (
  UNITID        NUMBER(10),
  ROLEID        NUMBER(10),
  APPLICATIONID NUMBER(10),
  PROCESSID     NUMBER(10),
  TASKID        NUMBER(10),
  ITEMTYPEID    NUMBER(10),
  QUEUEID       NUMBER(10)
);

CREATE TABLE IF NOT EXISTS OW_USER_FILTER (
  FILTERID NUMBER(10),
  QUEUEID  NUMBER(10),
  USERID   VARCHAR2(50)
);

CREATE TABLE IF NOT EXISTS OW_USER_QUERY (
  USERID   VARCHAR2(50),
  QUEUEID  NUMBER(10),
  FILTERID NUMBER(10),
  USERDATE DATE
);

CREATE TABLE IF NOT EXISTS TB_CACHE_ENTITY_HISTORY (
  NAME               VARCHAR2(100),
  TABLE_NAME         VARCHAR2(255),
  MAKER_CHECKER      VARCHAR2(10),
  WORK_TABLE_NAME    VARCHAR2(100),
  KEEP_HISTORY       VARCHAR2(10),
  HISTORY_TABLE_NAME VARCHAR2(100),
  EVICTION_ALGORITHM VARCHAR2(50),
  CACHE_SIZE         NUMBER(10),
  ACTION             VARCHAR2(20),
  STATUS             VARCHAR2(20),
  MAKER_ID           VARCHAR2(50),
  MAKER_DATE         DATE,
  CHECKERID          VARCHAR2(50),
  CHECKERDATE        DATE
);

CREATE TABLE IF NOT EXISTS TB_CACHE_ENTITY_KEYS_HISTORY (
  NAME        VARCHAR2(100),
  COLUMN_NAME VARCHAR2(255),
  ACTION      VARCHAR2(20),
  STATUS      VARCHAR2(20),
  MAKER_ID    VARCHAR2(50),
  MAKER_DATE  DATE,
  CHECKERID   VARCHAR2(50),
  CHECKERDATE DATE
);

CREATE TABLE IF NOT EXISTS TB_CACHE_ENTITY_KEYS_MASTER (
  NAME        VARCHAR2(100),
  COLUMN_NAME VARCHAR2(255),
  MAKER_ID    VARCHAR2(50),
  MAKER_DATE  DATE,
  CHECKERID   VARCHAR2(50),
  CHECKERDATE DATE
);

CREATE TABLE IF NOT EXISTS TB_CACHE_ENTITY_KEYS_WORK (
  NAME        VARCHAR2(100),
  COLUMN_NAME VARCHAR2(255),
  MAKER_ID    VARCHAR2(50),
  MAKER_DATE  DATE,
  ACTION      VARCHAR2(20),
  STATUS      VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_CACHE_ENTITY_MASTER (
  NAME               VARCHAR2(100),
  TABLE_NAME         VARCHAR2(255),
  MAKER_CHECKER      VARCHAR2(10),
  WORK_TABLE_NAME    VARCHAR2(100),
  KEEP_HISTORY       VARCHAR2(10),
  HISTORY_TABLE_NAME VARCHAR2(100),
  EVICTION_ALGORITHM VARCHAR2(50),
  CACHE_SIZE         NUMBER(10),
  MAKER_ID           VARCHAR2(50),
  MAKER_DATE         DATE,
  CHECKERID          VARCHAR2(50),
  CHECKERDATE        DATE
);

CREATE TABLE IF NOT EXISTS TB_CACHE_ENTITY_WORK (
  NAME               VARCHAR2(100),
  TABLE_NAME         VARCHAR2(255),
  MAKER_CHECKER      VARCHAR2(10),
  WORK_TABLE_NAME    VARCHAR2(100),
  KEEP_HISTORY       VARCHAR2(10),
  HISTORY_TABLE_NAME VARCHAR2(100),
  CACHE_SIZE         NUMBER(10),
  EVICTION_ALGORITHM VARCHAR2(50),
  MAKER_ID           VARCHAR2(50),
  MAKER_DATE         DATE,
  ACTION             VARCHAR2(20),
  STATUS             VARCHAR2(20),
  MAKERID VARCHAR2(50),
  MAKERDATE DATE
);

CREATE TABLE IF NOT EXISTS TB_DEF_LIST_VIEW_DTL_MASTER (
  COLUMN_WIDTH   VARCHAR2(20),
  FIELD_ID       NUMBER(10),
  LIST_ID        NUMBER(12),
  LST_MOUSE_FLAG VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS TB_DEF_LIST_VIEW_DTL_WORK (
  COLUMN_WIDTH   VARCHAR2(20),
  FIELD_ID       NUMBER(10),
  LST_MOUSE_FLAG VARCHAR2(10),
  REQID          NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_DEF_LIST_VIEW_WORK (
  ACTION     VARCHAR2(20),
  LIST_ID    NUMBER(12),
  LIST_NAME  VARCHAR2(100),
  MAKER_DATE DATE,
  MAKER_ID   VARCHAR2(50),
  PROCESS_ID NUMBER(10),
  REQID      NUMBER(10),
  STATUS     VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_LANGUAGE_MASTER (
  LANG_CODE VARCHAR2(20),
  LANG_NAME VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_MULTILANG_DETAIL_HISTORY (
  RECORD_ID       NUMBER(10),
  SEQ_NO          NUMBER(10),
  LANG_CODE       VARCHAR2(20),
  VALUE           VARCHAR2(1000),
  ACTION          VARCHAR2(20),
  ACTION_STATUS   VARCHAR2(20),
  MAKER_ID        VARCHAR2(50),
  MAKER_DATE      DATE,
  AUTHORISER_ID   VARCHAR2(50),
  AUTHORISED_DATE DATE
);

CREATE TABLE IF NOT EXISTS TB_MULTILANG_DETAIL_MASTER (
  RECORD_ID       NUMBER(10),
  SEQ_NO          NUMBER(10),
  LANG_CODE       VARCHAR2(20),
  VALUE           VARCHAR2(1000),
  MAKER_ID        VARCHAR2(50),
  MAKER_DATE      DATE,
  AUTHORISER_ID   VARCHAR2(50),
  AUTHORISED_DATE DATE
);

CREATE TABLE IF NOT EXISTS TB_MULTILANG_DETAIL_WORK (
  RECORD_ID  NUMBER(10),
  SEQ_NO     NUMBER(10),
  LANG_CODE  VARCHAR2(20),
  VALUE      VARCHAR2(1000),
  ACTION     VARCHAR2(20),
  MAKER_ID   VARCHAR2(50),
  MAKER_DATE DATE
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_RULES_MASTER (
  PRODUCT_ID NUMBER(10),
  RULE_ID    VARCHAR2(100),
  RULE_NAME  VARCHAR2(100)
);

-- ---------------------------------------------------------------------------------------------
-- Data dictionary: data fields, data classes, control classes and grids (WFDataField_Store,
-- WFDataClass_Store, WFControlClass_Store), document types and their fields and tables
-- (DocType_Store, DataFieldStore, DBColumnDetails), document rights (WFDocEntitlement_Store),
-- product fields and screens, enquiry screens (Enquiry_Store)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS TB_CATEGORY_ENT_DET_HISTORY (
  AUDIT_ID      NUMBER(10),
  REQID         NUMBER(10),
  RECORDID      NUMBER(10),
  DETAILID      NUMBER(10),
  ENTITY_CODE   VARCHAR2(100),
  COUNTRY_CODE  VARCHAR2(100),
  LOCATION_CODE VARCHAR2(100),
  BRANCH_CODE   VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_CATEGORY_ENT_DET_MASTER (
  RECORDID      NUMBER(10),
  DETAILID      NUMBER(10),
  ENTITY_CODE   VARCHAR2(100),
  COUNTRY_CODE  VARCHAR2(100),
  LOCATION_CODE VARCHAR2(100),
  BRANCH_CODE   VARCHAR2(100),
  REQID         NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_CATEGORY_ENT_DET_WORK (
  REQID         NUMBER(10),
  RECORDID      NUMBER(10),
  DETAILID      NUMBER(10),
  ENTITY_CODE   VARCHAR2(100),
  COUNTRY_CODE  VARCHAR2(100),
  LOCATION_CODE VARCHAR2(100),
  BRANCH_CODE   VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_CATEGORY_ENT_HISTORY (
  AUDIT_ID        NUMBER(10),
  REQID           NUMBER(10),
  RECORDID        NUMBER(10),
  USERID          VARCHAR2(50),
  ROLEID          NUMBER(10),
  ITEMTYPEID      NUMBER(10),
  CATEGORY_ID     NUMBER(10),
  ACTION          VARCHAR2(20),
  ACTIONSTATUS    VARCHAR2(100),
  MAKERID         VARCHAR2(100),
  MAKERDATE       DATE,
  AUTHORIZER_ID   VARCHAR2(100),
  AUTHORIZER_DATE DATE
);

CREATE TABLE IF NOT EXISTS TB_CATEGORY_ENT_MASTER (
  RECORDID        NUMBER(10),
  USERID          VARCHAR2(50),
  ROLEID          NUMBER(10),
  ITEMTYPEID      NUMBER(10),
  CATEGORY_ID     NUMBER(10),
  MAKERID         VARCHAR2(100),
  MAKERDATE       DATE,
  AUTHORIZER_ID   VARCHAR2(100),
  AUTHORIZER_DATE DATE
);

CREATE TABLE IF NOT EXISTS TB_CATEGORY_ENT_WORK (
  REQID        NUMBER(10),
  RECORDID     NUMBER(10),
  USERID       VARCHAR2(50),
  ROLEID       NUMBER(10),
  ITEMTYPEID   NUMBER(10),
  CATEGORY_ID  NUMBER(10),
  ACTION       VARCHAR2(20),
  ACTIONSTATUS VARCHAR2(100),
  MAKERID      VARCHAR2(100),
  MAKERDATE    DATE,
  STATUS VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_CATEGORY_HISTORY (
  REQID           NUMBER(10),
  AUDITID         NUMBER(10),
  CATEGORYID      NUMBER(10),
  CATEGORYDESC    VARCHAR2(255),
  CACHEPERIOD     NUMBER(10),
  SHORTCODE       VARCHAR2(50),
  MAKERID         VARCHAR2(100),
  MAKERDATE       DATE,
  CHECKERID       VARCHAR2(50),
  CHECKERDATE     DATE,
  ACTION          VARCHAR2(20),
  STATUS          VARCHAR2(20),
  ZOOM_PERCENT    NUMBER(10),
  SCAN_TYPE       VARCHAR2(50),
  DB_TABLE        VARCHAR2(100),
  MASTER_DB_TABLE VARCHAR2(100),
  CATEGORYCODE    VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_CATEGORY_RIGHTS (
  DETAILID         NUMBER(10),
  QUEUEID          NUMBER(10),
  VIEW_RIGHTS      VARCHAR2(100),
  EDIT_DATA_RIGHTS VARCHAR2(100),
  EDIT_DOC_RIGHTS  VARCHAR2(100),
  ATTACH_RIGHTS    VARCHAR2(100),
  DELETE_RIGHTS    VARCHAR2(100),
  CROP_RIGHTS      VARCHAR2(100),
  PRINT_RIGHTS     VARCHAR2(100),
  SAVE_RIGHTS      VARCHAR2(100),
  TEMPLATE_RIGHTS  VARCHAR2(100),
  ANNOTATE_RIGHTS  VARCHAR2(100),
  TASKID           NUMBER(10),
  PROCESSID        NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_CATEGORY_RIGHTS_HISTORY (
  AUDIT_ID         NUMBER(10),
  REQID            NUMBER(10),
  DETAILID         NUMBER(10),
  QUEUEID          NUMBER(10),
  VIEW_RIGHTS      VARCHAR2(100),
  EDIT_DATA_RIGHTS VARCHAR2(100),
  EDIT_DOC_RIGHTS  VARCHAR2(100),
  ATTACH_RIGHTS    VARCHAR2(100),
  DELETE_RIGHTS    VARCHAR2(100),
  CROP_RIGHTS      VARCHAR2(100),
  PRINT_RIGHTS     VARCHAR2(100),
  SAVE_RIGHTS      VARCHAR2(100),
  TEMPLATE_RIGHTS  VARCHAR2(100),
  ANNOTATE_RIGHTS  VARCHAR2(100),
  TASKID           NUMBER(10),
  PROCESSID        NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_CATEGORY_RIGHTS_WORK (
  REQID            NUMBER(10),
  DETAILID         NUMBER(10),
  QUEUEID          NUMBER(10),
  VIEW_RIGHTS      VARCHAR2(100),
  EDIT_DATA_RIGHTS VARCHAR2(100),
  EDIT_DOC_RIGHTS  VARCHAR2(100),
  ATTACH_RIGHTS    VARCHAR2(100),
  DELETE_RIGHTS    VARCHAR2(100),
  CROP_RIGHTS      VARCHAR2(100),
  PRINT_RIGHTS     VARCHAR2(100),
  SAVE_RIGHTS      VARCHAR2(100),
  TEMPLATE_RIGHTS  VARCHAR2(100),
  ANNOTATE_RIGHTS  VARCHAR2(100),
  TASKID           NUMBER(10),
  PROCESSID        NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_CATEGORY_WORK (
  REQID           NUMBER(10),
  CATEGORYID      NUMBER(10),
  CATEGORYDESC    VARCHAR2(255),
  CACHEPERIOD     NUMBER(10),
  SHORTCODE       VARCHAR2(50),
  MAKERID         VARCHAR2(100),
  MAKERDATE       DATE,
  ACTION          VARCHAR2(20),
  STATUS          VARCHAR2(20),
  ZOOM_PERCENT    NUMBER(10),
  SCAN_TYPE       VARCHAR2(50),
  DB_TABLE        VARCHAR2(100),
  MASTER_DB_TABLE VARCHAR2(100),
  CATEGORYCODE    VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_CONTROLCLASS_HISTORY (
  AUDITID                     NUMBER(10),
  REQID                       NUMBER(10),
  ID                          NUMBER(10),
  ID_TYPE                     VARCHAR2(10),
  CONTROLCLASS_CODE           VARCHAR2(100),
  CONTROL_TYPE                VARCHAR2(50),
  DATA_SOURCE                 VARCHAR2(100),
  SQL_TEXT                    VARCHAR2(2000),
  CONTROL_HEIGHT              NUMBER(10),
  CONTROL_WIDTH               NUMBER(10),
  ALIGNMENT                   VARCHAR2(50),
  CAPTION_POSITION            VARCHAR2(50),
  LOV_VALUES                  VARCHAR2(1000),
  LOV_VALUE_DIFFERENT_CAPTION VARCHAR2(100),
  MULTISELECT_MIN_VALUE       NUMBER(10),
  MULTISELECT_MAX_VALUE       NUMBER(10),
  LINKTYPE                    VARCHAR2(100),
  SELECTIONTYPE               VARCHAR2(100),
  SP_AUTO_RESULT_FLAG         VARCHAR2(100),
  SCREEN_HEIGHT               NUMBER(10),
  SCREEN_WIDTH                NUMBER(10),
  SCREEN_HEIGHT_WIDTH_UNIT    NUMBER(10),
  GRID_MIN_SIZE               NUMBER(10),
  GRID_MAX_SIZE               NUMBER(10),
  ISINLINE                    VARCHAR2(100),
  ENABLE_ADD_DELETE           VARCHAR2(100),
  HIDE_INLINE_HEADERS         VARCHAR2(100),
  ISGRIDFILTER                VARCHAR2(100),
  TEXT_LIBRARY_CODE           VARCHAR2(100),
  ACTION_TYPE                 NUMBER(10),
  URL                         VARCHAR2(1000),
  BUTTON_TYPE                 NUMBER(10),
  BUTTON_CLASS                VARCHAR2(100),
  HYPERLINK_TYPE              NUMBER(10),
  SYSTEM_BUTTON_ACTION        VARCHAR2(100),
  WF_ACTION_ATTR              VARCHAR2(100),
  IS_MEMO_REQ                 VARCHAR2(100),
  DB_TABLE                    VARCHAR2(100),
  MASTER_DB_TABLE             VARCHAR2(100),
  MULTISELECT_VAL_SEPARATOR   VARCHAR2(100),
  UNSELECTED_VALUE            VARCHAR2(100),
  DISPLAY_CAPTION             VARCHAR2(100),
  CURRENCY_FORMAT             VARCHAR2(50),
  CURRENCY_TYPE               VARCHAR2(100),
  AMOUNT_CURRENCY_GROUP_FLAG  VARCHAR2(100),
  SHOW_CURRENCY               VARCHAR2(100),
  MULTILINGUAL_FIELD          VARCHAR2(10),
  MAKER_ID                    VARCHAR2(50),
  MAKER_DATE                  DATE,
  ACTION                      VARCHAR2(20),
  STATUS                      VARCHAR2(20),
  SP_SEARCH_PARAM_IDS         VARCHAR2(1000),
  AUTHORISER_ID               VARCHAR2(50),
  AUTHORISED_DATE             DATE
);

CREATE TABLE IF NOT EXISTS TB_CONTROLCLASS_WORK (
  REQID                       NUMBER(10),
  ID                          NUMBER(10),
  ID_TYPE                     VARCHAR2(10),
  CONTROLCLASS_CODE           VARCHAR2(100),
  CONTROL_TYPE                VARCHAR2(50),
  DATA_SOURCE                 VARCHAR2(100),
  SQL_TEXT                    VARCHAR2(2000),
  CONTROL_HEIGHT              NUMBER(10),
  CONTROL_WIDTH               NUMBER(10),
  ALIGNMENT                   VARCHAR2(50),
  CAPTION_POSITION            VARCHAR2(50),
  LOV_VALUES                  VARCHAR2(1000),
  LOV_VALUE_DIFFERENT_CAPTION VARCHAR2(100),
  MULTISELECT_MIN_VALUE       NUMBER(10),
  MULTISELECT_MAX_VALUE       NUMBER(10),
  LINKTYPE                    VARCHAR2(100),
  SELECTIONTYPE               VARCHAR2(100),
  SP_AUTO_RESULT_FLAG         VARCHAR2(100),
  SCREEN_HEIGHT               NUMBER(10),
  SCREEN_WIDTH                NUMBER(10),
  SCREEN_HEIGHT_WIDTH_UNIT    NUMBER(10),
  GRID_MIN_SIZE               NUMBER(10),
  GRID_MAX_SIZE               NUMBER(10),
  ISINLINE                    VARCHAR2(100),
  ENABLE_ADD_DELETE           VARCHAR2(100),
  HIDE_INLINE_HEADERS         VARCHAR2(100),
  ISGRIDFILTER                VARCHAR2(100),
  TEXT_LIBRARY_CODE           VARCHAR2(100),
  ACTION_TYPE                 NUMBER(10),
  URL                         VARCHAR2(1000),
  BUTTON_TYPE                 NUMBER(10),
  BUTTON_CLASS                VARCHAR2(100),
  HYPERLINK_TYPE              NUMBER(10),
  SYSTEM_BUTTON_ACTION        VARCHAR2(100),
  WF_ACTION_ATTR              VARCHAR2(100),
  IS_MEMO_REQ                 VARCHAR2(100),
  DB_TABLE                    VARCHAR2(100),
  MASTER_DB_TABLE             VARCHAR2(100),
  MULTISELECT_VAL_SEPARATOR   VARCHAR2(100),
  UNSELECTED_VALUE            VARCHAR2(100),
  DISPLAY_CAPTION             VARCHAR2(100),
  MAKER_ID                    VARCHAR2(50),
  MAKER_DATE                  DATE,
  ACTION                      VARCHAR2(20),
  STATUS                      VARCHAR2(20),
  SP_SEARCH_PARAM_IDS         VARCHAR2(1000),
  EDITABLE                    VARCHAR2(10),
  CURRENCY_FORMAT             VARCHAR2(50),
  CURRENCY_TYPE               VARCHAR2(100),
  AMOUNT_CURRENCY_GROUP_FLAG  VARCHAR2(100),
  SHOW_CURRENCY               VARCHAR2(100),
  MULTILINGUAL_FIELD          VARCHAR2(10),
  IS_VALIDATION_REQ           VARCHAR2(100),
  MAKERID VARCHAR2(50),
  MAKERDATE DATE
);

CREATE TABLE IF NOT EXISTS TB_DATACLASS_HISTORY (
  AUDITID                NUMBER(10),
  REQID                  NUMBER(10),
  ID                     NUMBER(10),
  DATACLASS_CODE         VARCHAR2(100),
  ID_TYPE                VARCHAR2(10),
  DATATYPE               VARCHAR2(50),
  DATA_LENGTH            VARCHAR2(20),
  DATA_ENTRY_CASE        VARCHAR2(20),
  DATE_FORMAT            VARCHAR2(50),
  TIME_FORMAT            VARCHAR2(50),
  AMOUNT_FORMAT          VARCHAR2(50),
  DECIMAL_POSITION       VARCHAR2(10),
  BUSINESS_DAY_FLAG      VARCHAR2(10),
  DATE_RANGE_VAL_TYPE    VARCHAR2(50),
  DATE_ALLOW_TYPE        VARCHAR2(50),
  DATE_RANGE_TYPE        VARCHAR2(50),
  DATE_RANGE_FROM_DT     VARCHAR2(50),
  DATE_RANGE_TO_DT       VARCHAR2(50),
  DATE_RANGE_FROM_OPT    VARCHAR2(50),
  DATE_RANGE_FROM_COUNT  VARCHAR2(20),
  DATE_RANGE_FROM_PERIOD VARCHAR2(50),
  DATE_RANGE_TO_OPT      VARCHAR2(50),
  DATE_RANGE_TO_COUNT    VARCHAR2(20),
  DATE_RANGE_TO_PERIOD   VARCHAR2(50),
  FIELD_MASK_PATTERN     VARCHAR2(255),
  FIELD_PERSIT_TYPE      VARCHAR2(50),
  MAKER_ID               VARCHAR2(50),
  MAKER_DATE             DATE,
  AUTHORISER_ID          VARCHAR2(50),
  AUTHORISED_DATE        DATE,
  ACTION                 VARCHAR2(20),
  STATUS                 VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_DATACLASS_WORK (
  REQID                  NUMBER(10),
  ID                     NUMBER(10),
  DATACLASS_CODE         VARCHAR2(100),
  ID_TYPE                VARCHAR2(10),
  DATATYPE               VARCHAR2(50),
  DATA_LENGTH            VARCHAR2(20),
  DATA_ENTRY_CASE        VARCHAR2(20),
  DATE_FORMAT            VARCHAR2(50),
  TIME_FORMAT            VARCHAR2(50),
  AMOUNT_FORMAT          VARCHAR2(50),
  DECIMAL_POSITION       VARCHAR2(10),
  BUSINESS_DAY_FLAG      VARCHAR2(10),
  DATE_RANGE_VAL_TYPE    VARCHAR2(50),
  DATE_ALLOW_TYPE        VARCHAR2(50),
  DATE_RANGE_TYPE        VARCHAR2(50),
  DATE_RANGE_FROM_DT     VARCHAR2(50),
  DATE_RANGE_TO_DT       VARCHAR2(50),
  DATE_RANGE_FROM_OPT    VARCHAR2(50),
  DATE_RANGE_FROM_COUNT  VARCHAR2(20),
  DATE_RANGE_FROM_PERIOD VARCHAR2(50),
  DATE_RANGE_TO_OPT      VARCHAR2(50),
  DATE_RANGE_TO_COUNT    VARCHAR2(20),
  DATE_RANGE_TO_PERIOD   VARCHAR2(50),
  FIELD_MASK_PATTERN     VARCHAR2(255),
  FIELD_PERSIT_TYPE      VARCHAR2(50),
  MAKER_ID               VARCHAR2(50),
  MAKER_DATE             DATE,
  ACTION                 VARCHAR2(20),
  STATUS                 VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_DATAFIELD_HISTORY (
  AUDITID              NUMBER(10),
  REQID                NUMBER(10),
  FIELD_ID             NUMBER(10),
  FIELD_CODE           VARCHAR2(100),
  DATACLASS_ID         NUMBER(10),
  MANDATORY            VARCHAR2(10),
  ONLINE_HELP          VARCHAR2(1000),
  USE_FOR_SCANNING     VARCHAR2(100),
  ISPERSIST            VARCHAR2(100),
  SP_SEARCH_PARAM_FLAG VARCHAR2(1000),
  GRID_ELEMENT         VARCHAR2(10),
  GRID_KEY_ELEMENT     VARCHAR2(100),
  MAKER_ID             VARCHAR2(50),
  MAKER_DATE           DATE,
  ACTION               VARCHAR2(20),
  STATUS               VARCHAR2(20),
  AUTHORISER_ID        VARCHAR2(50),
  AUTHORISED_DATE      DATE
);

CREATE TABLE IF NOT EXISTS TB_DATAFIELD_WORK (
  REQID                NUMBER(10),
  FIELD_ID             NUMBER(10),
  FIELD_CODE           VARCHAR2(100),
  DATACLASS_ID         NUMBER(10),
  MANDATORY            VARCHAR2(10),
  ONLINE_HELP          VARCHAR2(1000),
  USE_FOR_SCANNING     VARCHAR2(100),
  ISPERSIST            VARCHAR2(100),
  SP_SEARCH_PARAM_FLAG VARCHAR2(1000),
  MAKER_ID             VARCHAR2(50),
  MAKER_DATE           DATE,
  GRID_ELEMENT         VARCHAR2(10),
  GRID_KEY_ELEMENT     VARCHAR2(100),
  ACTION               VARCHAR2(20),
  STATUS               VARCHAR2(20),
  AMOUNT_FIELD         NUMBER(10),
  CURRENCY_FIELD       VARCHAR2(100),
  DEFAULT_VALUE        VARCHAR2(100),
  SP_SEARCH_PARAM_IDS  VARCHAR2(100),
  TYPE                 VARCHAR2(50)
);

CREATE TABLE IF NOT EXISTS TB_DF_CC_MAPPING_WORK (
  REQID    NUMBER(10),
  FIELD_ID NUMBER(10),
  CC_ID    NUMBER(10),
  ACTION   VARCHAR2(20),
  STATUS   VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_FIELD_HISTORY (
  REQID              NUMBER(10),
  DOCTYPE_ID         NUMBER(10),
  FIELD_ID           NUMBER(10),
  FIELD_CODE         VARCHAR2(100),
  MANDATORY          VARCHAR2(10),
  ISDUAL             VARCHAR2(10),
  DISABLED           VARCHAR2(10),
  ONLINE_HELP        VARCHAR2(1000),
  DB_COLUMN          VARCHAR2(100),
  DISABLED_KEY_ID    NUMBER(10),
  DISABLED_KEY_VALUE VARCHAR2(255),
  COPY_FIELD_ID      NUMBER(10),
  ISKEYFIELD         VARCHAR2(10),
  CURR_DB_COLUMN     VARCHAR2(100),
  ACTION             VARCHAR2(20),
  STATUS             VARCHAR2(20),
  MAKER_ID           VARCHAR2(50),
  MAKER_DATE         DATE,
  AUTHORISER_ID      VARCHAR2(50),
  AUTHORISED_DATE    DATE,
  DOCROUTEFLAG       VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_FIELD_MASTER (
  ALIGNMENT               VARCHAR2(50),
  ALLOWED_DATA_TYPE       VARCHAR2(50),
  AMOUNT_FORMAT           VARCHAR2(50),
  CAPTION_POSITION        VARCHAR2(50),
  COPY_FIELD_ID           NUMBER(10),
  CURRENCY                VARCHAR2(255),
  CURRENCY_FORMAT         VARCHAR2(50),
  CURR_DB_COLUMN          VARCHAR2(100),
  DATA_ENTRY_CASE         VARCHAR2(20),
  DATA_LENGTH             VARCHAR2(20),
  DATA_SOURCE             VARCHAR2(100),
  DATE_CURR_DEFAULT_VALUE VARCHAR2(255),
  DATE_FORMAT             VARCHAR2(50),
  DB_COLUMN               VARCHAR2(100),
  DECIMAL_POSITION        NUMBER(10),
  DISABLED                VARCHAR2(10),
  DISABLED_KEY_ID         NUMBER(10),
  DISABLED_KEY_VALUE      VARCHAR2(255),
  DOCROUTEFLAG            VARCHAR2(100),
  DOCTYPE_ID              NUMBER(10),
  EDITABLE                VARCHAR2(10),
  FIELD_CODE              VARCHAR2(100),
  FIELD_ID                NUMBER(10),
  GRID_ELEMENT            VARCHAR2(10),
  HEIGHT                  NUMBER(10),
  ISDUAL                  VARCHAR2(10),
  ISKEYFIELD              VARCHAR2(10),
  MANDATORY               VARCHAR2(10),
  NAME                    VARCHAR2(100),
  ONLINE_HELP             VARCHAR2(1000),
  SQL_TEXT                VARCHAR2(4000),
  TIME_FORMAT             VARCHAR2(50),
  TYPE                    VARCHAR2(50),
  URL                     VARCHAR2(1000),
  WIDTH                   NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_FIELD_WORK (
  REQID                   NUMBER(10),
  DOCTYPE_ID              NUMBER(10),
  FIELD_ID                NUMBER(10),
  NAME                    VARCHAR2(100),
  TYPE                    VARCHAR2(50),
  DATA_LENGTH             VARCHAR2(20),
  ALLOWED_DATA_TYPE       VARCHAR2(50),
  DATE_CURR_DEFAULT_VALUE VARCHAR2(255),
  WIDTH                   NUMBER(10),
  HEIGHT                  NUMBER(10),
  DATE_FORMAT             VARCHAR2(50),
  TIME_FORMAT             VARCHAR2(50),
  CURRENCY                VARCHAR2(255),
  CURRENCY_FORMAT         VARCHAR2(50),
  AMOUNT_FORMAT           VARCHAR2(50),
  DATA_SOURCE             VARCHAR2(100),
  SQL_TEXT                VARCHAR2(4000),
  MANDATORY               VARCHAR2(10),
  ISDUAL                  VARCHAR2(10),
  DISABLED                VARCHAR2(10),
  DATA_ENTRY_CASE         VARCHAR2(20),
  ONLINE_HELP             VARCHAR2(1000),
  DB_COLUMN               VARCHAR2(100),
  URL                     VARCHAR2(1000),
  DISABLED_KEY_ID         NUMBER(10),
  DISABLED_KEY_VALUE      VARCHAR2(255),
  COPY_FIELD_ID           NUMBER(10),
  DECIMAL_POSITION        NUMBER(10),
  ALIGNMENT               VARCHAR2(50),
  CAPTION_POSITION        VARCHAR2(50),
  EDITABLE                VARCHAR2(10),
  ISKEYFIELD              VARCHAR2(10),
  CURR_DB_COLUMN          VARCHAR2(100),
  ACTION                  VARCHAR2(20),
  MAKER_ID                VARCHAR2(50),
  MAKER_DATE              DATE,
  DOCROUTEFLAG            VARCHAR2(100),
  DB_TABLE                VARCHAR2(100),
  FIELD_CODE              VARCHAR2(100),
  GRID_ELEMENT            VARCHAR2(10),
  IS_PERSIST              VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_GRID_FIELD_MASTER (
  CONTROL_OR_FIELD_ID NUMBER(10),
  DOCTYPE_ID          NUMBER(10),
  FIELD_ID            NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_GRID_FIELD_WORK (
  CONTROL_OR_FIELD_ID NUMBER(10),
  DOCTYPE_ID          NUMBER(10),
  FIELD_ID            NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_MASTER_TABLES (
  DOCTYPE_ID        NUMBER(10),
  MASTER_TABLE_NAME VARCHAR2(100),
  IS_PARENT         VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_MASTER_TABLES_HIST (
  PRODUCT_ID        NUMBER(10),
  MASTER_TABLE_NAME VARCHAR2(100),
  IS_PARENT         VARCHAR2(100),
  REQID             NUMBER(10),
  AUDIT_ID          NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_MASTER_TABLES_WORK (
  DOCTYPE_ID        NUMBER(10),
  REQID             NUMBER(10),
  MASTER_TABLE_NAME VARCHAR2(100),
  IS_PARENT         VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_SCREEN_FLD_WORK (
  DOCTYPE_ID NUMBER(10),
  FIELD_ID   NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_TRAN_TABLES_HISTORY (
  DOCTYPE_ID             NUMBER(10),
  TRANSACTION_TABLE_NAME VARCHAR2(100),
  IS_PARENT              VARCHAR2(100),
  REQID                  NUMBER(10),
  AUDIT_ID               NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_TRAN_TABLES_WORK (
  DOCTYPE_ID             NUMBER(10),
  REQID                  NUMBER(10),
  TRANSACTION_TABLE_NAME VARCHAR2(100),
  IS_PARENT              VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_ENQ_SCREEN_FLD_MASTER (
  ENQ_FIELD_ID NUMBER(12),
  SCREEN_ID    NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_ENQ_SCREEN_MASTER (
  ENQ_ID      NUMBER(12),
  SCREEN_ID   NUMBER(10),
  SCREEN_TYPE VARCHAR2(50)
);

CREATE TABLE IF NOT EXISTS TB_GRID_FIELD_MASTER (
  CONTROL_OR_FIELD_ID NUMBER(10),
  FIELD_ID            VARCHAR2(100),
  DB_COLUMN           VARCHAR2(100),
  MASTER_DB_COLUMN    VARCHAR2(100),
  GRID_FIELD_SEQ      NUMBER(10),
  ISDEFAULTSEQ        VARCHAR2(100),
  DEFAULTORDER        VARCHAR2(100),
  ORDERSEQ            VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_GRID_FIELD_WORK (
  REQID               NUMBER(10),
  CONTROL_OR_FIELD_ID NUMBER(10),
  FIELD_ID            VARCHAR2(100),
  DB_COLUMN           VARCHAR2(100),
  MASTER_DB_COLUMN    VARCHAR2(100),
  GRID_FIELD_SEQ      NUMBER(10),
  ISDEFAULTSEQ        VARCHAR2(100),
  DEFAULTORDER        VARCHAR2(100),
  ORDERSEQ            VARCHAR2(100)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_FIELD_WORK (
  REQID        NUMBER(10),
  PRODUCT_ID   NUMBER(10),
  FIELD_ID     NUMBER(10),
  FIELD_CODE   VARCHAR2(100),
  MAKER_ID     VARCHAR2(50),
  MAKER_DATE   DATE,
  ACTION       VARCHAR2(20),
  ROUTEFLAG    VARCHAR2(10),
  GRID_ELEMENT VARCHAR2(10),
  IS_PERSIST   VARCHAR2(10)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_GRID_FIELD_MASTER (
  CONTROL_OR_FIELD_ID NUMBER(10),
  FIELD_ID            NUMBER(10),
  PRODUCT_ID          NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_GRID_FIELD_WORK (
  CONTROL_OR_FIELD_ID NUMBER(10),
  FIELD_ID            NUMBER(10),
  PRODUCT_ID          NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_SCREEN_MASTER (
  PRODUCT_ID NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_SCREEN_WORK (
  PRODUCT_ID NUMBER(10)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_DC_WORK (
  REQID                  NUMBER(10),
  PRODUCT_ID             NUMBER(10),
  ID                     NUMBER(10),
  DATACLASS_CODE         VARCHAR2(100),
  ID_TYPE                VARCHAR2(10),
  DATATYPE               VARCHAR2(50),
  DATA_LENGTH            VARCHAR2(20),
  DATA_ENTRY_CASE        VARCHAR2(20),
  DATE_FORMAT            VARCHAR2(50),
  TIME_FORMAT            VARCHAR2(50),
  AMOUNT_FORMAT          VARCHAR2(50),
  DECIMAL_POSITION       VARCHAR2(10),
  BUSINESS_DAY_FLAG      VARCHAR2(10),
  DATE_RANGE_VAL_TYPE    VARCHAR2(50),
  DATE_ALLOW_TYPE        VARCHAR2(50),
  DATE_RANGE_TYPE        VARCHAR2(50),
  DATE_RANGE_FROM_DT     VARCHAR2(50),
  DATE_RANGE_TO_DT       VARCHAR2(50),
  DATE_RANGE_FROM_OPT    VARCHAR2(50),
  DATE_RANGE_FROM_COUNT  VARCHAR2(20),
  DATE_RANGE_FROM_PERIOD VARCHAR2(50),
  DATE_RANGE_TO_OPT      VARCHAR2(50),
  DATE_RANGE_TO_COUNT    VARCHAR2(20),
  DATE_RANGE_TO_PERIOD   VARCHAR2(50),
  FIELD_MASK_PATTERN     VARCHAR2(255),
  FIELD_PERSIT_TYPE      VARCHAR2(50),
  MAKER_ID               VARCHAR2(50),
  MAKER_DATE             DATE,
  ACTION                 VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_DC_MASTER (
  PRODUCT_ID             NUMBER(10),
  ID                     NUMBER(10),
  DATACLASS_CODE         VARCHAR2(100),
  ID_TYPE                VARCHAR2(10),
  DATATYPE               VARCHAR2(50),
  DATA_LENGTH            VARCHAR2(20),
  DATA_ENTRY_CASE        VARCHAR2(20),
  DATE_FORMAT            VARCHAR2(50),
  TIME_FORMAT            VARCHAR2(50),
  AMOUNT_FORMAT          VARCHAR2(50),
  DECIMAL_POSITION       VARCHAR2(10),
  BUSINESS_DAY_FLAG      VARCHAR2(10),
  DATE_RANGE_VAL_TYPE    VARCHAR2(50),
  DATE_ALLOW_TYPE        VARCHAR2(50),
  DATE_RANGE_TYPE        VARCHAR2(50),
  DATE_RANGE_FROM_DT     VARCHAR2(50),
  DATE_RANGE_TO_DT       VARCHAR2(50),
  DATE_RANGE_FROM_OPT    VARCHAR2(50),
  DATE_RANGE_FROM_COUNT  VARCHAR2(20),
  DATE_RANGE_FROM_PERIOD VARCHAR2(50),
  DATE_RANGE_TO_OPT      VARCHAR2(50),
  DATE_RANGE_TO_COUNT    VARCHAR2(20),
  DATE_RANGE_TO_PERIOD   VARCHAR2(50),
  FIELD_MASK_PATTERN     VARCHAR2(255),
  FIELD_PERSIT_TYPE      VARCHAR2(50),
  MAKER_ID               VARCHAR2(50),
  MAKER_DATE             DATE
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_DC_WORK (
  REQID                  NUMBER(10),
  DOCTYPE_ID             NUMBER(10),
  ID                     NUMBER(10),
  DATACLASS_CODE         VARCHAR2(100),
  ID_TYPE                VARCHAR2(10),
  DATATYPE               VARCHAR2(50),
  DATA_LENGTH            VARCHAR2(20),
  DATA_ENTRY_CASE        VARCHAR2(20),
  DATE_FORMAT            VARCHAR2(50),
  TIME_FORMAT            VARCHAR2(50),
  AMOUNT_FORMAT          VARCHAR2(50),
  DECIMAL_POSITION       VARCHAR2(10),
  BUSINESS_DAY_FLAG      VARCHAR2(10),
  DATE_RANGE_VAL_TYPE    VARCHAR2(50),
  DATE_ALLOW_TYPE        VARCHAR2(50),
  DATE_RANGE_TYPE        VARCHAR2(50),
  DATE_RANGE_FROM_DT     VARCHAR2(50),
  DATE_RANGE_TO_DT       VARCHAR2(50),
  DATE_RANGE_FROM_OPT    VARCHAR2(50),
  DATE_RANGE_FROM_COUNT  VARCHAR2(20),
  DATE_RANGE_FROM_PERIOD VARCHAR2(50),
  DATE_RANGE_TO_OPT      VARCHAR2(50),
  DATE_RANGE_TO_COUNT    VARCHAR2(20),
  DATE_RANGE_TO_PERIOD   VARCHAR2(50),
  FIELD_MASK_PATTERN     VARCHAR2(255),
  FIELD_PERSIT_TYPE      VARCHAR2(50),
  MAKER_ID               VARCHAR2(50),
  MAKER_DATE             DATE,
  ACTION                 VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_DC_MASTER (
  DOCTYPE_ID             NUMBER(10),
  ID                     NUMBER(10),
  DATACLASS_CODE         VARCHAR2(100),
  ID_TYPE                VARCHAR2(10),
  DATATYPE               VARCHAR2(50),
  DATA_LENGTH            VARCHAR2(20),
  DATA_ENTRY_CASE        VARCHAR2(20),
  DATE_FORMAT            VARCHAR2(50),
  TIME_FORMAT            VARCHAR2(50),
  AMOUNT_FORMAT          VARCHAR2(50),
  DECIMAL_POSITION       VARCHAR2(10),
  BUSINESS_DAY_FLAG      VARCHAR2(10),
  DATE_RANGE_VAL_TYPE    VARCHAR2(50),
  DATE_ALLOW_TYPE        VARCHAR2(50),
  DATE_RANGE_TYPE        VARCHAR2(50),
  DATE_RANGE_FROM_DT     VARCHAR2(50),
  DATE_RANGE_TO_DT       VARCHAR2(50),
  DATE_RANGE_FROM_OPT    VARCHAR2(50),
  DATE_RANGE_FROM_COUNT  VARCHAR2(20),
  DATE_RANGE_FROM_PERIOD VARCHAR2(50),
  DATE_RANGE_TO_OPT      VARCHAR2(50),
  DATE_RANGE_TO_COUNT    VARCHAR2(20),
  DATE_RANGE_TO_PERIOD   VARCHAR2(50),
  FIELD_MASK_PATTERN     VARCHAR2(255),
  FIELD_PERSIT_TYPE      VARCHAR2(50),
  MAKER_ID               VARCHAR2(50),
  MAKER_DATE             DATE
);

CREATE TABLE IF NOT EXISTS TB_PRODUCT_CC_WORK (
  REQID                       NUMBER(10),
  PRODUCT_ID                  NUMBER(10),
  ID                          NUMBER(10),
  ID_TYPE                     VARCHAR2(10),
  CONTROLCLASS_CODE           VARCHAR2(100),
  CONTROL_TYPE                VARCHAR2(50),
  CONTROL_HEIGHT              NUMBER(10),
  CONTROL_WIDTH               NUMBER(10),
  DATA_SOURCE                 VARCHAR2(100),
  SQL_TEXT                    VARCHAR2(2000),
  URL                         VARCHAR2(1000),
  GRID_MIN_SIZE               NUMBER(10),
  GRID_MAX_SIZE               NUMBER(10),
  ALIGNMENT                   VARCHAR2(50),
  CAPTION_POSITION            VARCHAR2(50),
  LINKTYPE                    VARCHAR2(100),
  ISINLINE                    VARCHAR2(100),
  ISGRIDFILTER                VARCHAR2(100),
  MULTISELECT_MIN_VALUE       NUMBER(10),
  MULTISELECT_MAX_VALUE       NUMBER(10),
  DB_TABLE                    VARCHAR2(100),
  ENABLE_ADD_DELETE           VARCHAR2(100),
  HIDE_INLINE_HEADERS         VARCHAR2(100),
  SP_AUTO_RESULT_FLAG         VARCHAR2(100),
  SP_SEARCH_PARAM_IDS         VARCHAR2(1000),
  LOV_VALUES                  VARCHAR2(1000),
  LOV_VALUE_DIFFERENT_CAPTION VARCHAR2(100),
  TEXT_LIBRARY_CODE           VARCHAR2(100),
  MASTER_DB_TABLE             VARCHAR2(100),
  ACTION_TYPE                 NUMBER(10),
  SCREEN_HEIGHT               NUMBER(10),
  SCREEN_WIDTH                NUMBER(10),
  BUTTON_TYPE                 NUMBER(10),
  SCREEN_HEIGHT_WIDTH_UNIT    NUMBER(10),
  BUTTON_CLASS                VARCHAR2(100),
  HYPERLINK_TYPE              NUMBER(10),
  SYSTEM_BUTTON_ACTION        VARCHAR2(100),
  SELECTIONTYPE               VARCHAR2(100),
  WF_ACTION_ATTR              VARCHAR2(100),
  IS_MEMO_REQ                 VARCHAR2(100),
  MULTISELECT_VAL_SEPARATOR   VARCHAR2(100),
  DISPLAY_CAPTION             VARCHAR2(100),
  UNSELECTED_VALUE            VARCHAR2(100),
  EDITABLE                    VARCHAR2(10),
  ISRANGE                     VARCHAR2(10),
  MIN_RANGE                   VARCHAR2(100),
  MAX_RANGE                   VARCHAR2(100),
  IS_VALIDATION_REQ           VARCHAR2(100),
  CHECKLIST_ID                NUMBER(10),
  IS_OPENTAB                  VARCHAR2(10),
  CURRENCY_FORMAT             VARCHAR2(50),
  CURRENCY_TYPE               VARCHAR2(100),
  AMOUNT_CURRENCY_GROUP_FLAG  VARCHAR2(100),
  SHOW_CURRENCY               VARCHAR2(100),
  MULTILINGUAL_FIELD          VARCHAR2(10),
  MAKER_ID                    VARCHAR2(50),
  MAKER_DATE                  DATE,
  ACTION                      VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_CC_WORK (
  REQID                       NUMBER(10),
  DOCTYPE_ID                  NUMBER(10),
  ID                          NUMBER(10),
  ID_TYPE                     VARCHAR2(10),
  CONTROLCLASS_CODE           VARCHAR2(100),
  CONTROL_TYPE                VARCHAR2(50),
  CONTROL_HEIGHT              NUMBER(10),
  CONTROL_WIDTH               NUMBER(10),
  DATA_SOURCE                 VARCHAR2(100),
  SQL_TEXT                    VARCHAR2(2000),
  URL                         VARCHAR2(1000),
  GRID_MIN_SIZE               NUMBER(10),
  GRID_MAX_SIZE               NUMBER(10),
  ALIGNMENT                   VARCHAR2(50),
  CAPTION_POSITION            VARCHAR2(50),
  LINKTYPE                    VARCHAR2(100),
  ISINLINE                    VARCHAR2(100),
  ISGRIDFILTER                VARCHAR2(100),
  MULTISELECT_MIN_VALUE       NUMBER(10),
  MULTISELECT_MAX_VALUE       NUMBER(10),
  DB_TABLE                    VARCHAR2(100),
  ENABLE_ADD_DELETE           VARCHAR2(100),
  HIDE_INLINE_HEADERS         VARCHAR2(100),
  SP_AUTO_RESULT_FLAG         VARCHAR2(100),
  SP_SEARCH_PARAM_IDS         VARCHAR2(1000),
  LOV_VALUES                  VARCHAR2(1000),
  LOV_VALUE_DIFFERENT_CAPTION VARCHAR2(100),
  TEXT_LIBRARY_CODE           VARCHAR2(100),
  MASTER_DB_TABLE             VARCHAR2(100),
  ACTION_TYPE                 NUMBER(10),
  SCREEN_HEIGHT               NUMBER(10),
  SCREEN_WIDTH                NUMBER(10),
  BUTTON_TYPE                 NUMBER(10),
  SCREEN_HEIGHT_WIDTH_UNIT    NUMBER(10),
  BUTTON_CLASS                VARCHAR2(100),
  HYPERLINK_TYPE              NUMBER(10),
  SYSTEM_BUTTON_ACTION        VARCHAR2(100),
  SELECTIONTYPE               VARCHAR2(100),
  WF_ACTION_ATTR              VARCHAR2(100),
  IS_MEMO_REQ                 VARCHAR2(100),
  MULTISELECT_VAL_SEPARATOR   VARCHAR2(100),
  DISPLAY_CAPTION             VARCHAR2(100),
  UNSELECTED_VALUE            VARCHAR2(100),
  EDITABLE                    VARCHAR2(10),
  ISRANGE                     VARCHAR2(10),
  MIN_RANGE                   VARCHAR2(100),
  MAX_RANGE                   VARCHAR2(100),
  IS_VALIDATION_REQ           VARCHAR2(100),
  CHECKLIST_ID                NUMBER(10),
  IS_OPENTAB                  VARCHAR2(10),
  CURRENCY_FORMAT             VARCHAR2(50),
  CURRENCY_TYPE               VARCHAR2(100),
  AMOUNT_CURRENCY_GROUP_FLAG  VARCHAR2(100),
  SHOW_CURRENCY               VARCHAR2(100),
  MULTILINGUAL_FIELD          VARCHAR2(10),
  MAKER_ID                    VARCHAR2(50),
  MAKER_DATE                  DATE,
  ACTION                      VARCHAR2(20)
);

CREATE TABLE IF NOT EXISTS TB_DOCTYPE_CC_MASTER (
  DOCTYPE_ID                  NUMBER(10),
  ID                          NUMBER(10),
  ID_TYPE                     VARCHAR2(10),
  CONTROLCLASS_CODE           VARCHAR2(100),
  CONTROL_TYPE                VARCHAR2(50),
  CONTROL_HEIGHT              NUMBER(10),
  CONTROL_WIDTH               NUMBER(10),
  DATA_SOURCE                 VARCHAR2(100),
  SQL_TEXT                    VARCHAR2(2000),
  URL                         VARCHAR2(1000),
  GRID_MIN_SIZE               NUMBER(10),
  GRID_MAX_SIZE               NUMBER(10),
  ALIGNMENT                   VARCHAR2(50),
  CAPTION_POSITION            VARCHAR2(50),
  LINKTYPE                    VARCHAR2(100),
  ISINLINE                    VARCHAR2(100),
  ISGRIDFILTER                VARCHAR2(100),
  MULTISELECT_MIN_VALUE       NUMBER(10),
  MULTISELECT_MAX_VALUE       NUMBER(10),
  DB_TABLE                    VARCHAR2(100),
  ENABLE_ADD_DELETE           VARCHAR2(100),
  HIDE_INLINE_HEADERS         VARCHAR2(100),
  SP_AUTO_RESULT_FLAG         VARCHAR2(100),
  SP_SEARCH_PARAM_IDS         VARCHAR2(1000),
  LOV_VALUES                  VARCHAR2(1000),
  LOV_VALUE_DIFFERENT_CAPTION VARCHAR2(100),
  TEXT_LIBRARY_CODE           VARCHAR2(100),
  MASTER_DB_TABLE             VARCHAR2(100),
  ACTION_TYPE                 NUMBER(10),
  SCREEN_HEIGHT               NUMBER(10),
  SCREEN_WIDTH                NUMBER(10),
  BUTTON_TYPE                 NUMBER(10),
  SCREEN_HEIGHT_WIDTH_UNIT    NUMBER(10),
  BUTTON_CLASS                VARCHAR2(100),
  HYPERLINK_TYPE              NUMBER(10),
  SYSTEM_BUTTON_ACTION        VARCHAR2(100),
  SELECTIONTYPE               VARCHAR2(100),
  WF_ACTION_ATTR              VARCHAR2(100),
  IS_MEMO_REQ                 VARCHAR2(100),
  MULTISELECT_VAL_SEPARATOR   VARCHAR2(100),
  DISPLAY_CAPTION             VARCHAR2(100),
  UNSELECTED_VALUE            VARCHAR2(100),
  EDITABLE                    VARCHAR2(10),
  ISRANGE                     VARCHAR2(10),
  MIN_RANGE                   VARCHAR2(100),
  MAX_RANGE                   VARCHAR2(100),
  IS_VALIDATION_REQ           VARCHAR2(100),
  CHECKLIST_ID                NUMBER(10),
  IS_OPENTAB                  VARCHAR2(10),
  CURRENCY_FORMAT             VARCHAR2(50),
  CURRENCY_TYPE               VARCHAR2(100),
  AMOUNT_CURRENCY_GROUP_FLAG  VARCHAR2(100),
  SHOW_CURRENCY               VARCHAR2(100),
  MULTILINGUAL_FIELD          VARCHAR2(10),
  MAKER_ID                    VARCHAR2(50),
  MAKER_DATE                  DATE
);
CREATE TABLE IF NOT EXISTS TB_ENQ_LIST_FIELD_MASTER (
  ENQ_ID       NUMBER(12),
  ENQ_FIELD_ID NUMBER(12)
);

CREATE TABLE IF NOT EXISTS TB_ENQ_MOUSEOVER_FIELD_MASTER (
  ENQ_ID       NUMBER(12),
  ENQ_FIELD_ID NUMBER(12)
);

-- the columns the data-dictionary stores read and write on the masters that other parts create
ALTER TABLE TB_MULTILANG_MASTER ADD COLUMN IF NOT EXISTS RECORD_ID NUMBER(10);
ALTER TABLE TB_MULTILANG_WORK ADD COLUMN IF NOT EXISTS RECORD_ID NUMBER(20);
ALTER TABLE TB_MULTILANG_HISTORY ADD COLUMN IF NOT EXISTS RECORD_ID NUMBER(10);
ALTER TABLE TB_CATEGORY ADD COLUMN IF NOT EXISTS CATEGORYCODE VARCHAR2(100);
ALTER TABLE TB_CATEGORY ADD COLUMN IF NOT EXISTS MASTER_DB_TABLE VARCHAR2(100);
ALTER TABLE TB_CATEGORY ADD COLUMN IF NOT EXISTS MAKERID VARCHAR2(50);
ALTER TABLE TB_CATEGORY ADD COLUMN IF NOT EXISTS MAKERDATE DATE;
ALTER TABLE TB_CATEGORY ADD COLUMN IF NOT EXISTS CHECKERID VARCHAR2(50);
ALTER TABLE TB_CATEGORY ADD COLUMN IF NOT EXISTS CHECKERDATE DATE;
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS CONTROLCLASS_CODE VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS CONTROL_HEIGHT NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS CONTROL_WIDTH NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS URL VARCHAR2(1000);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS GRID_MIN_SIZE NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS GRID_MAX_SIZE NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS ALIGNMENT VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS CAPTION_POSITION VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS LINKTYPE VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS ISINLINE VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS ISGRIDFILTER VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS MULTISELECT_MIN_VALUE NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS MULTISELECT_MAX_VALUE NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS ENABLE_ADD_DELETE VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS HIDE_INLINE_HEADERS VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS SP_AUTO_RESULT_FLAG VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS SP_SEARCH_PARAM_IDS VARCHAR2(1000);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS LOV_VALUES VARCHAR2(1000);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS LOV_VALUE_DIFFERENT_CAPTION VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS TEXT_LIBRARY_CODE VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS ACTION_TYPE NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS SCREEN_HEIGHT NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS SCREEN_WIDTH NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS BUTTON_TYPE NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS SCREEN_HEIGHT_WIDTH_UNIT NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS BUTTON_CLASS VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS HYPERLINK_TYPE NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS SYSTEM_BUTTON_ACTION VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS SELECTIONTYPE VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS WF_ACTION_ATTR VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS IS_MEMO_REQ VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS MULTISELECT_VAL_SEPARATOR VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS DISPLAY_CAPTION VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS UNSELECTED_VALUE VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS ISRANGE VARCHAR2(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS MIN_RANGE VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS MAX_RANGE VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS IS_VALIDATION_REQ VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS CHECKLIST_ID NUMBER(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS IS_OPENTAB VARCHAR2(10);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS CURRENCY_FORMAT VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS CURRENCY_TYPE VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS AMOUNT_CURRENCY_GROUP_FLAG VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS SHOW_CURRENCY VARCHAR2(100);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS MAKER_ID VARCHAR2(50);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS MAKER_DATE DATE;
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS AUTHORISER_ID VARCHAR2(50);
ALTER TABLE TB_CONTROLCLASS_MASTER ADD COLUMN IF NOT EXISTS AUTHORISED_DATE DATE;
ALTER TABLE TB_DATACLASS_MASTER ADD COLUMN IF NOT EXISTS ISDEFAULTSEQ VARCHAR2(100);
ALTER TABLE TB_DATACLASS_MASTER ADD COLUMN IF NOT EXISTS DEFAULTORDER VARCHAR2(100);
ALTER TABLE TB_DATACLASS_MASTER ADD COLUMN IF NOT EXISTS ORDERSEQ VARCHAR2(100);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS ALLOWED_DATA_TYPE VARCHAR2(50);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS AMOUNT_FIELD NUMBER(10);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS AUTHORISED_DATE DATE;
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS AUTHORISER_ID VARCHAR2(50);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS CURRENCY_FIELD NUMBER(10);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS CURRENCY_TYPE VARCHAR2(100);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS DATACLASS_ID NUMBER(10);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS DATA_LENGTH VARCHAR2(20);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS DB_COLUMN VARCHAR2(100);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS DB_TABLE VARCHAR2(100);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS DEFAULTORDER VARCHAR2(100);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS DEFAULT_VALUE VARCHAR2(100);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS GRID_FIELD_SEQ NUMBER(10);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS GRID_KEY_ELEMENT VARCHAR2(100);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS ISDEFAULTSEQ VARCHAR2(100);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS ISPERSIST VARCHAR2(100);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS MAKER_DATE DATE;
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS MAKER_ID VARCHAR2(50);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS MANDATORY VARCHAR2(10);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS ONLINE_HELP VARCHAR2(1000);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS ORDERSEQ VARCHAR2(100);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS SP_SEARCH_PARAM_FLAG VARCHAR2(1000);
ALTER TABLE TB_DATAFIELD_MASTER ADD COLUMN IF NOT EXISTS USE_FOR_SCANNING VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS ID NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS ID_TYPE VARCHAR2(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS CONTROLCLASS_CODE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS CONTROL_TYPE VARCHAR2(50);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS CONTROL_HEIGHT NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS CONTROL_WIDTH NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS DATA_SOURCE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS SQL_TEXT VARCHAR2(2000);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS URL VARCHAR2(1000);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS GRID_MIN_SIZE NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS GRID_MAX_SIZE NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS ALIGNMENT VARCHAR2(50);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS CAPTION_POSITION VARCHAR2(50);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS LINKTYPE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS ISINLINE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS ISGRIDFILTER VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS MULTISELECT_MIN_VALUE NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS MULTISELECT_MAX_VALUE NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS ENABLE_ADD_DELETE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS HIDE_INLINE_HEADERS VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS SP_AUTO_RESULT_FLAG VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS SP_SEARCH_PARAM_IDS VARCHAR2(1000);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS LOV_VALUES VARCHAR2(1000);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS LOV_VALUE_DIFFERENT_CAPTION VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS TEXT_LIBRARY_CODE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS MASTER_DB_TABLE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS ACTION_TYPE NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS SCREEN_HEIGHT NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS SCREEN_WIDTH NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS BUTTON_TYPE NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS SCREEN_HEIGHT_WIDTH_UNIT NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS BUTTON_CLASS VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS HYPERLINK_TYPE NUMBER(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS SYSTEM_BUTTON_ACTION VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS SELECTIONTYPE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS WF_ACTION_ATTR VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS IS_MEMO_REQ VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS MULTISELECT_VAL_SEPARATOR VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS DISPLAY_CAPTION VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS UNSELECTED_VALUE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS EDITABLE VARCHAR2(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS ISRANGE VARCHAR2(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS MIN_RANGE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS MAX_RANGE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS IS_VALIDATION_REQ VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS IS_OPENTAB VARCHAR2(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS CURRENCY_FORMAT VARCHAR2(50);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS CURRENCY_TYPE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS AMOUNT_CURRENCY_GROUP_FLAG VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS SHOW_CURRENCY VARCHAR2(100);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS MULTILINGUAL_FIELD VARCHAR2(10);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS MAKER_ID VARCHAR2(50);
ALTER TABLE TB_PRODUCT_CC_MASTER ADD COLUMN IF NOT EXISTS MAKER_DATE DATE;
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS CURRENCY_FIELD NUMBER(10);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS CURR_DB_COLUMN VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS DEFAULT_VALUE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS MANDATORY VARCHAR2(10);

-- the processes a user may start (Process_Store.getUserProcesses)
CREATE OR REPLACE VIEW V_USER_PROCESS AS
  SELECT up.USERID, p.PROCESSID, p.PROCESSLABEL
  FROM OW_USER_PROCESSES up JOIN OW_PROCESS p ON p.PROCESSID = up.PROCESSID;

-- ids the administration stores draw: workspaces and menu rights (WorkSpace_Store,
-- StaticEntitlement_Store), user and document entitlements (WFEntitlement_Store,
-- WFDocEntitlement_Store), product reference tables and mappings (Base_Store for Product_Store),
-- enquiry linkages (Enquiry_Store)
CREATE SEQUENCE IF NOT EXISTS SEQ_WORKSPACE_ID START WITH 6000 INCREMENT BY 1;
CREATE SEQUENCE IF NOT EXISTS SEQ_ENTITLEMENT_ID START WITH 6000 INCREMENT BY 1;
CREATE SEQUENCE IF NOT EXISTS TB_USER_ENTITLEMENT_SEQ START WITH 6000 INCREMENT BY 1;
CREATE SEQUENCE IF NOT EXISTS TB_DOC_ENTITLEMENT_SEQ START WITH 6000 INCREMENT BY 1;
CREATE SEQUENCE IF NOT EXISTS TB_DOC_DETAIL_ENT_SEQ START WITH 6000 INCREMENT BY 1;
CREATE SEQUENCE IF NOT EXISTS SEQ_PRODUCT_REF_WORK START WITH 6000 INCREMENT BY 1;
CREATE SEQUENCE IF NOT EXISTS SEQ_PRODUCT_REF_MASTER START WITH 6000 INCREMENT BY 1;
CREATE SEQUENCE IF NOT EXISTS SEQ_PRODUCT_REF_HISTORY START WITH 6000 INCREMENT BY 1;
CREATE SEQUENCE IF NOT EXISTS SEQ_PROD_REF_MAPPING_WORK START WITH 6000 INCREMENT BY 1;
CREATE SEQUENCE IF NOT EXISTS SEQ_PROD_REF_MAPPING_MASTER START WITH 6000 INCREMENT BY 1;
CREATE SEQUENCE IF NOT EXISTS SEQ_PROD_REF_MAPPING_HISTORY START WITH 6000 INCREMENT BY 1;
CREATE SEQUENCE IF NOT EXISTS SEQ_ENQ_LINKAGE_ID START WITH 6000 INCREMENT BY 1;

-- the field columns of DataFieldStore (FIELD_COLUMNS, NAME; the route flag is DOCROUTEFLAG in the
-- document type tables) on the product and document type field tables it reads and copies
CREATE TABLE IF NOT EXISTS TB_PRODUCT_FIELD_HISTORY (AUDITID NUMBER(10), REQID NUMBER(10), PRODUCT_ID NUMBER(10));
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS PRODUCT_ID NUMBER(10);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS FIELD_ID NUMBER(10);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS FIELD_CODE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS TYPE VARCHAR2(50);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS ISKEYFIELD VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS ALLOWED_DATA_TYPE VARCHAR2(50);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS DATA_LENGTH VARCHAR2(20);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS ROUTEFLAG VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS DB_COLUMN VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS DB_TABLE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS GRID_ELEMENT VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS IS_PERSIST VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS ALLOW_PROPAGATION VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS DISPLAY_FROM_MASTER VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS IS_SEARCH_PARAMETER VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS TABLE_NAME VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS TABLE_COLS VARCHAR2(1000);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS NAME VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS MAKER_ID VARCHAR2(50);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS MAKER_DATE DATE;
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS AUTHORISER_ID VARCHAR2(50);
ALTER TABLE TB_PRODUCT_FIELD_MASTER ADD COLUMN IF NOT EXISTS AUTHORISED_DATE DATE;
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS PRODUCT_ID NUMBER(10);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS FIELD_ID NUMBER(10);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS FIELD_CODE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS TYPE VARCHAR2(50);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS ISKEYFIELD VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS ALLOWED_DATA_TYPE VARCHAR2(50);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS DATA_LENGTH VARCHAR2(20);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS ROUTEFLAG VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS DB_COLUMN VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS DB_TABLE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS GRID_ELEMENT VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS IS_PERSIST VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS ALLOW_PROPAGATION VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS DISPLAY_FROM_MASTER VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS IS_SEARCH_PARAMETER VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS TABLE_NAME VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS TABLE_COLS VARCHAR2(1000);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS NAME VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS MAKER_ID VARCHAR2(50);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS MAKER_DATE DATE;
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS REQID NUMBER(10);
ALTER TABLE TB_PRODUCT_FIELD_WORK ADD COLUMN IF NOT EXISTS ACTION VARCHAR2(20);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS PRODUCT_ID NUMBER(10);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS FIELD_ID NUMBER(10);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS FIELD_CODE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS TYPE VARCHAR2(50);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS ISKEYFIELD VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS ALLOWED_DATA_TYPE VARCHAR2(50);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS DATA_LENGTH VARCHAR2(20);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS ROUTEFLAG VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS DB_COLUMN VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS DB_TABLE VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS GRID_ELEMENT VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS IS_PERSIST VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS ALLOW_PROPAGATION VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS DISPLAY_FROM_MASTER VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS IS_SEARCH_PARAMETER VARCHAR2(10);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS TABLE_NAME VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS TABLE_COLS VARCHAR2(1000);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS NAME VARCHAR2(100);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS MAKER_ID VARCHAR2(50);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS MAKER_DATE DATE;
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS AUDITID NUMBER(10);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS REQID NUMBER(10);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS ACTION VARCHAR2(20);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS STATUS VARCHAR2(20);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS AUTHORISER_ID VARCHAR2(50);
ALTER TABLE TB_PRODUCT_FIELD_HISTORY ADD COLUMN IF NOT EXISTS AUTHORISED_DATE DATE;
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS DOCTYPE_ID NUMBER(10);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS FIELD_ID NUMBER(10);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS FIELD_CODE VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS TYPE VARCHAR2(50);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS ISKEYFIELD VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS ALLOWED_DATA_TYPE VARCHAR2(50);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS DATA_LENGTH VARCHAR2(20);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS DOCROUTEFLAG VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS DB_COLUMN VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS DB_TABLE VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS GRID_ELEMENT VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS IS_PERSIST VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS ALLOW_PROPAGATION VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS DISPLAY_FROM_MASTER VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS IS_SEARCH_PARAMETER VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS TABLE_NAME VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS TABLE_COLS VARCHAR2(1000);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS NAME VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS MAKER_ID VARCHAR2(50);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS MAKER_DATE DATE;
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS AUTHORISER_ID VARCHAR2(50);
ALTER TABLE TB_DOCTYPE_FIELD_MASTER ADD COLUMN IF NOT EXISTS AUTHORISED_DATE DATE;
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS DOCTYPE_ID NUMBER(10);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS FIELD_ID NUMBER(10);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS FIELD_CODE VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS TYPE VARCHAR2(50);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS ISKEYFIELD VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS ALLOWED_DATA_TYPE VARCHAR2(50);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS DATA_LENGTH VARCHAR2(20);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS DOCROUTEFLAG VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS DB_COLUMN VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS DB_TABLE VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS GRID_ELEMENT VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS IS_PERSIST VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS ALLOW_PROPAGATION VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS DISPLAY_FROM_MASTER VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS IS_SEARCH_PARAMETER VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS TABLE_NAME VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS TABLE_COLS VARCHAR2(1000);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS NAME VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS MAKER_ID VARCHAR2(50);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS MAKER_DATE DATE;
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS REQID NUMBER(10);
ALTER TABLE TB_DOCTYPE_FIELD_WORK ADD COLUMN IF NOT EXISTS ACTION VARCHAR2(20);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS DOCTYPE_ID NUMBER(10);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS FIELD_ID NUMBER(10);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS FIELD_CODE VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS TYPE VARCHAR2(50);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS ISKEYFIELD VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS ALLOWED_DATA_TYPE VARCHAR2(50);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS DATA_LENGTH VARCHAR2(20);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS DOCROUTEFLAG VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS DB_COLUMN VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS DB_TABLE VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS GRID_ELEMENT VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS IS_PERSIST VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS ALLOW_PROPAGATION VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS DISPLAY_FROM_MASTER VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS IS_SEARCH_PARAMETER VARCHAR2(10);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS TABLE_NAME VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS TABLE_COLS VARCHAR2(1000);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS NAME VARCHAR2(100);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS MAKER_ID VARCHAR2(50);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS MAKER_DATE DATE;
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS AUDITID NUMBER(10);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS REQID NUMBER(10);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS ACTION VARCHAR2(20);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS STATUS VARCHAR2(20);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS AUTHORISER_ID VARCHAR2(50);
ALTER TABLE TB_DOCTYPE_FIELD_HISTORY ADD COLUMN IF NOT EXISTS AUTHORISED_DATE DATE;
