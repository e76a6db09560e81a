-- What an Oracle server provides and MariaDB (ORACLE mode) lacks, so that the given SQL runs
-- as written: TO_DATE with Oracle format masks, TO_NUMBER, INITCAP, EMPTY_CLOB/EMPTY_BLOB and the
-- column dictionary views USER_TAB_COLUMNS / ALL_TAB_COLS.
-- Not possible as a function: SYSTIMESTAMP (used without parentheses), one-argument TO_DATE.

DELIMITER $$

-- TO_DATE(value, format): Oracle masks such as 'yyyymmdd hh24:mi:ss', 'dd/MM/yyyy', 'DD-MON-YYYY'.
-- A value that does not fit the mask but is a date already (e.g. a DATE column) is taken as is.
CREATE FUNCTION TO_DATE(p_value VARCHAR2, p_format VARCHAR2) RETURN DATE DETERMINISTIC AS
  f VARCHAR2(200);
  d DATE;
BEGIN
  IF p_value IS NULL THEN
    RETURN NULL;
  END IF;
  f := UPPER(p_format);
  f := REPLACE(f, 'HH24', '%H');
  f := REPLACE(f, 'HH12', '%h');
  f := REPLACE(f, 'HH', '%h');
  f := REPLACE(f, 'MI', '%i');
  f := REPLACE(f, 'SS', '%s');
  f := REPLACE(f, 'YYYY', '%Y');
  f := REPLACE(f, 'RRRR', '%Y');
  f := REPLACE(f, 'YY', '%y');
  f := REPLACE(f, 'RR', '%y');
  f := REPLACE(f, 'MONTH', '%M');
  f := REPLACE(f, 'MON', '%b');
  f := REPLACE(f, 'MM', '%m');
  f := REPLACE(f, 'DD', '%d');
  f := REPLACE(f, 'AM', '%p');
  f := REPLACE(f, 'PM', '%p');
  d := STR_TO_DATE(p_value, f);
  IF d IS NULL THEN
    d := CAST(p_value AS DATETIME);
  END IF;
  RETURN d;
END;
$$

CREATE FUNCTION TO_NUMBER(p_value VARCHAR2) RETURN NUMBER DETERMINISTIC AS
BEGIN
  RETURN CAST(p_value AS DOUBLE);
END;
$$

-- INITCAP(value): the first letter of each word upper case, the others lower case; a word is a
-- run of letters and digits.
CREATE FUNCTION INITCAP(p_value VARCHAR2) RETURN VARCHAR2 DETERMINISTIC AS
  r VARCHAR2(4000);
  c VARCHAR2(1);
  w BOOLEAN := FALSE;
BEGIN
  IF p_value IS NULL THEN
    RETURN NULL;
  END IF;
  FOR i IN 1 .. CHAR_LENGTH(p_value) LOOP
    c := SUBSTR(p_value, i, 1);
    IF w THEN
      r := r || LOWER(c);
    ELSE
      r := r || UPPER(c);
    END IF;
    w := c REGEXP '^[[:alnum:]]$';
  END LOOP;
  RETURN r;
END;
$$

DELIMITER ;

-- EMPTY_CLOB()/EMPTY_BLOB() give an empty, not a NULL, value; they are created without
-- EMPTY_STRING_IS_NULL so that '' stays an empty string.
SET sql_mode = 'ORACLE';

DELIMITER $$

CREATE FUNCTION EMPTY_CLOB() RETURN CLOB DETERMINISTIC AS
BEGIN
  RETURN '';
END;
$$

CREATE FUNCTION EMPTY_BLOB() RETURN BLOB DETERMINISTIC AS
BEGIN
  RETURN '';
END;
$$

DELIMITER ;

SET sql_mode = 'ORACLE,EMPTY_STRING_IS_NULL';

-- Column dictionary of this schema, with Oracle's names and data type names.
CREATE VIEW USER_TAB_COLUMNS AS
SELECT UPPER(C.TABLE_NAME) AS TABLE_NAME,
       UPPER(C.COLUMN_NAME) AS COLUMN_NAME,
       C.ORDINAL_POSITION AS COLUMN_ID,
       CASE
         WHEN C.DATA_TYPE IN ('varchar', 'char') THEN 'VARCHAR2'
         WHEN C.DATA_TYPE IN ('decimal', 'int', 'bigint', 'smallint', 'tinyint', 'double', 'float') THEN 'NUMBER'
         WHEN C.DATA_TYPE IN ('datetime', 'date', 'timestamp') THEN 'DATE'
         WHEN C.DATA_TYPE IN ('longtext', 'text', 'mediumtext') THEN 'CLOB'
         WHEN C.DATA_TYPE IN ('longblob', 'blob', 'mediumblob') THEN 'BLOB'
         ELSE UPPER(C.DATA_TYPE)
       END AS DATA_TYPE,
       NVL(C.CHARACTER_MAXIMUM_LENGTH, C.NUMERIC_PRECISION) AS DATA_LENGTH,
       C.NUMERIC_PRECISION AS DATA_PRECISION,
       C.NUMERIC_SCALE AS DATA_SCALE,
       DECODE(C.IS_NULLABLE, 'YES', 'Y', 'N') AS NULLABLE
  FROM INFORMATION_SCHEMA.COLUMNS C
 WHERE C.TABLE_SCHEMA = DATABASE();

CREATE VIEW ALL_TAB_COLS AS
SELECT UPPER(DATABASE()) AS OWNER, U.* FROM USER_TAB_COLUMNS U;

CREATE VIEW ALL_TAB_COLUMNS AS
SELECT UPPER(DATABASE()) AS OWNER, U.* FROM USER_TAB_COLUMNS U;
