-- Made with: cd /work/main && rm -f src/main/assets/ixranix.v5.6.mp3 && sqlite3 src/main/assets/ixranix.v5.6.mp3 < src/main/db/schema.sql
--
-- The prebuilt local database that DatabaseConnection copies from assets. Columns are those its
-- readers and writers name. It is version 1: DatabaseConnection.onUpgrade (to version 2) adds
-- tbl_categories.subsubcategory, subsubcategorylist and subsubid, so they are not created here.
-- Ids that lists sort by (ORDER BY ... DESC) are INTEGER so they sort as numbers.

PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Sync stamp sent to the timestamp action; one row, '' until the first sync.
CREATE TABLE tbl_settings (timestamp TEXT);
INSERT INTO tbl_settings (timestamp) VALUES ('');

CREATE TABLE countries (
    country_code TEXT,
    country_name TEXT,
    sort_order INTEGER,
    creation_date TEXT,
    active TEXT,
    last_update TEXT,
    currency TEXT
);

CREATE TABLE states (
    record_no TEXT,
    state_code TEXT,
    state_name TEXT,
    country_code TEXT,
    creation_date TEXT,
    active TEXT,
    last_update TEXT
);

CREATE TABLE cities (
    record_no TEXT,
    city_code TEXT,
    city_name TEXT,
    country_code TEXT,
    state_code TEXT,
    creation_date TEXT,
    active TEXT,
    last_update TEXT
);

-- categorytype is 'swirl' or 'hubsite'; the sub-category columns hold "@"-joined lists.
CREATE TABLE tbl_categories (
    category TEXT,
    categoryname TEXT,
    categorytype TEXT,
    subcategorycheck TEXT,
    subcategory TEXT,
    subcategory_name TEXT
);

-- Phone contacts; rows are written with CONFLICT_REPLACE on contactid. ContactsAdapter (a
-- CursorAdapter over "select *") needs _id.
CREATE TABLE tbl_address_book (
    _id INTEGER PRIMARY KEY,
    name TEXT,
    phone_number TEXT,
    checked TEXT,
    contactid TEXT UNIQUE,
    email TEXT
);

CREATE TABLE tbl_swirls (
    swirlid INTEGER,
    avatarimage TEXT,
    distance TEXT,
    miles TEXT,
    lastactivity TEXT,
    messagecontent TEXT,
    postedby TEXT,
    swirlimage TEXT,
    user TEXT,
    comments TEXT,
    latitude TEXT,
    longitude TEXT,
    userfollow TEXT,
    swirlowner TEXT,
    swirlownerid TEXT,
    swirlownername TEXT,
    reswirled TEXT
);

-- type is 'swirls', 'followingswirls' or 'followers'.
CREATE TABLE tbl_swirl_details (
    swirlid INTEGER,
    avatarimage TEXT,
    swirlimage TEXT,
    distance TEXT,
    miles TEXT,
    lastactivity TEXT,
    messagecontent TEXT,
    postedby TEXT,
    user TEXT,
    type TEXT,
    followername TEXT
);

-- type is 'inbox' or 'sentitem'.
CREATE TABLE tbl_inbox (
    messageid INTEGER,
    subject TEXT,
    received TEXT,
    name TEXT,
    posticonID TEXT,
    message TEXT,
    CCstatus TEXT,
    CCreceiver TEXT,
    CCActive TEXT,
    image TEXT,
    sender TEXT,
    senderavatar TEXT,
    readstatus TEXT,
    receiveravatar TEXT,
    pageid TEXT,
    hubsiterequest TEXT,
    attach_type TEXT,
    status TEXT,
    type TEXT
);

CREATE TABLE tbl_comments (
    commentid INTEGER,
    name TEXT,
    comment TEXT,
    userid TEXT,
    creationdate TEXT,
    LastActivity TEXT,
    useravatar TEXT,
    distance TEXT,
    miles TEXT
);

CREATE TABLE tbl_hubsites (
    pageid INTEGER,
    swirlid TEXT,
    follow TEXT,
    swirlowner TEXT,
    userid TEXT,
    title TEXT,
    aboutpage TEXT,
    description TEXT,
    creationdate TEXT,
    swirl_name TEXT,
    swirlcontent TEXT,
    imageurl TEXT,
    lattitude TEXT,
    longitude TEXT,
    lastActivity TEXT,
    distance_km TEXT,
    miles TEXT
);

CREATE TABLE tbl_event (
    eventid INTEGER,
    title TEXT,
    location TEXT,
    eventdescription TEXT,
    eventfrom TEXT,
    eventto TEXT,
    latitude TEXT,
    longitude TEXT,
    eventimg TEXT,
    distance_km TEXT,
    miles TEXT,
    lastActivity TEXT,
    pageid TEXT,
    pagename TEXT,
    alreadylike TEXT,
    likecount TEXT,
    commentscount TEXT,
    hubAvatar TEXT
);

CREATE TABLE tbl_hubsites_following (
    pageid INTEGER,
    userid TEXT,
    title TEXT,
    imageurl TEXT,
    type TEXT,
    pagename TEXT,
    pageadmin TEXT,
    name TEXT,
    country TEXT,
    state TEXT,
    city TEXT,
    citycode TEXT,
    countrycode TEXT,
    statecode TEXT,
    avater_image TEXT
);

-- Tables that only DatabaseConnection's own insert/update/delete wrappers name; nothing in the
-- app calls those wrappers. The key columns the wrappers name (user_id, pageid, eventid) are
-- kept; the others follow the table each one details, or the bean of the same data.
CREATE TABLE tbl_users (
    user_id INTEGER,
    name TEXT,
    avatarimage TEXT
);

CREATE TABLE tbl_localoffer (
    offerid INTEGER,
    pageid TEXT,
    title TEXT,
    description TEXT,
    offerimage TEXT,
    offerthumbimage TEXT,
    start_date TEXT,
    qrcodeimg TEXT,
    lastactivity TEXT,
    distance TEXT,
    miles TEXT,
    offerlatitude TEXT,
    offerlongitude TEXT,
    likecount TEXT,
    alreadylike TEXT,
    commentscount TEXT,
    user_id TEXT,
    imageurl TEXT
);

CREATE TABLE tbl_myhubswirl (
    offerid INTEGER,
    pageid TEXT,
    type TEXT,
    title TEXT,
    description TEXT,
    offerimage TEXT,
    offerthumbimage TEXT,
    start_date TEXT,
    end_date TEXT,
    lastactivity TEXT,
    distance TEXT,
    miles TEXT,
    likecount TEXT,
    alreadylike TEXT,
    commentscount TEXT,
    user_id TEXT,
    imageurl TEXT
);

CREATE TABLE tbl_swirl_post (
    swirlid INTEGER,
    avatarimage TEXT,
    swirlimage TEXT,
    distance TEXT,
    miles TEXT,
    lastactivity TEXT,
    messagecontent TEXT,
    postedby TEXT,
    user TEXT,
    type TEXT
);

CREATE TABLE tbl_catebean (
    category TEXT,
    categoryname TEXT
);

CREATE TABLE tbl_hubsites_details (
    pageid INTEGER,
    swirlid TEXT,
    follow TEXT,
    swirlowner TEXT,
    userid TEXT,
    title TEXT,
    aboutpage TEXT,
    description TEXT,
    creationdate TEXT,
    swirl_name TEXT,
    swirlcontent TEXT,
    imageurl TEXT,
    lattitude TEXT,
    longitude TEXT,
    lastActivity TEXT,
    distance_km TEXT,
    miles TEXT
);

CREATE TABLE tbl_event_details (
    eventid INTEGER,
    title TEXT,
    location TEXT,
    eventdescription TEXT,
    eventfrom TEXT,
    eventto TEXT,
    latitude TEXT,
    longitude TEXT,
    eventimg TEXT,
    distance_km TEXT,
    miles TEXT,
    lastActivity TEXT,
    pageid TEXT,
    pagename TEXT,
    alreadylike TEXT,
    likecount TEXT,
    commentscount TEXT,
    hubAvatar TEXT
);

CREATE TABLE tbl_hubsites_following_details (
    pageid INTEGER,
    userid TEXT,
    title TEXT,
    imageurl TEXT,
    type TEXT,
    pagename TEXT,
    pageadmin TEXT,
    name TEXT,
    country TEXT,
    state TEXT,
    city TEXT,
    citycode TEXT,
    countrycode TEXT,
    statecode TEXT,
    avater_image TEXT
);

CREATE TABLE tbl_storecategorylist (
    categoryid TEXT,
    categoryname TEXT,
    checksubcategory TEXT,
    subcategory TEXT
);

CREATE TABLE tbl_subcategorylist (
    subcategoryid TEXT,
    subcategoryname TEXT,
    categoryid TEXT
);

CREATE TABLE tbl_shopview (
    listingid TEXT,
    storename TEXT,
    title TEXT,
    listinggallery TEXT,
    listingurl TEXT,
    listingprice TEXT,
    categoryid TEXT,
    parentid TEXT,
    catpath TEXT,
    storeurl TEXT
);
