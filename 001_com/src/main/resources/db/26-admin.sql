-- Administration stores, inbox lists, enquiry, filters and utilities (jobs J22, J23, J25).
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
-- Workspace menus: one request set at a time (WorkspaceMenu_Store, WFWorkSpaceMenuBuilder)
-- ---------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS TB_MENU (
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
  CHECKERDATE  DATE
);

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

-- Branch_Entity's list fields are the item type's (ITEMTYPELABEL, ...): the generic lists of
-- Base_Store read them from TB_BRANCH and TB_BRANCH_WORK, where they stay empty.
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
ALTER TABLE TB_BRANCH ADD COLUMN IF NOT EXISTS ITEMTYPELABEL VARCHAR2(100);
ALTER TABLE TB_BRANCH ADD COLUMN IF NOT EXISTS APPLICATIONLABEL VARCHAR2(100);
ALTER TABLE TB_BRANCH ADD COLUMN IF NOT EXISTS ITEMTYPEDESCRIPTION VARCHAR2(255);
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
