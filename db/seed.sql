-- Rows the program needs to start and log in. User admin, password admin, in the access group ADMIN.
INSERT INTO `system` (primarykey, Version) VALUES (1, '1.00');
INSERT INTO settings (primarykey, CompanyName, CompanyAddress, QuotationCloseDays) VALUES (1, 'Trading Company', 'Main Street', 30);
INSERT INTO area (AreaCode, AreaName, Address, Telephone, Status, CreatedID, CreatedDate) VALUES ('01', 'Main Area', 'Main Street', '000-0000', 'A', 'admin', NOW());
INSERT INTO site (SiteCode, SiteName, AreaCode, Status, CreatedID, CreatedDate) VALUES ('MAIN', 'Main Warehouse', '01', 'A', 'admin', NOW()), ('WH2', 'Second Warehouse', '01', 'A', 'admin', NOW());
INSERT INTO terms (TermCode, TermDesc, CreatedID, CreatedDate) VALUES ('COD', 'Cash on Delivery', 'admin', NOW()), ('30', '30 Days', 'admin', NOW());
-- A stock transfer books its out and in documents against the customer and supplier whose code is the site's code.
INSERT INTO customer (CustomerCode, CustomerName, Address, Status, Type, TermCode, CreatedID, CreatedDate) VALUES
('C-0000', 'Walk-In', '', 'A', 'W', 'COD', 'admin', NOW()), ('MAIN', 'Main Warehouse', '', 'A', 'R', 'COD', 'admin', NOW()), ('WH2', 'Second Warehouse', '', 'A', 'R', 'COD', 'admin', NOW());
INSERT INTO supplier (SupplierCode, SupplierName, ContactPerson, Position, SupplierRemarks, Status, TermCode, AreaCode, CreatedID, CreatedDate) VALUES
('MAIN', 'Main Warehouse', '', '', '', 'A', 'COD', '01', 'admin', NOW()), ('WH2', 'Second Warehouse', '', '', '', 'A', 'COD', '01', 'admin', NOW());
INSERT INTO transactiontype (TypeCode, TypeDesc, SeriesCode, Status, CreatedID, CreatedDate) VALUES
('QT', 'Quotation', 'QT', 'A', 'admin', NOW()), ('SI', 'Sales Invoice', 'IV', 'A', 'admin', NOW()), ('DRT', 'Delivery Receipt', 'DR', 'A', 'admin', NOW()),
('WI', 'Warehouse Issuance', 'WI', 'A', 'admin', NOW()), ('ADJ', 'Inventory Adjustment', 'ADJ', 'A', 'admin', NOW()), ('TRANS', 'Stock Transfer', 'TR', 'A', 'admin', NOW()),
('RZ', 'Purchase Return', 'RS', 'A', 'admin', NOW()), ('RR', 'Receiving Report', 'RR', 'A', 'admin', NOW()), ('EXP', 'Expense', 'EXP', 'A', 'admin', NOW()), ('AS', 'Assembly', 'AS', 'A', 'admin', NOW());
INSERT INTO usergroup (GroupCode, GroupDesc, Status, CreatedID, CreatedDate) VALUES ('ADMIN', 'Administrators', 'A', 'admin', NOW());
INSERT INTO user (UserCode, FirstName, MiddleName, LastName, Password, Status, GroupCode, siteCode, CreatedID, CreatedDate) VALUES ('admin', 'System', '', 'Administrator', 'admin', 'A', 'ADMIN', 'MAIN', 'admin', NOW());
-- Every right the code asks for: "<menu label or screen title> - <action>".
CREATE TEMPORARY TABLE screen (name VARCHAR(80));
INSERT INTO screen VALUES
('Access Group'),
('Account'),
('Advanced'),
('Agent'),
('Aging'),
('Approval Overide'),
('Area'),
('Bank'),
('Brand'),
('Business Partners'),
('Category'),
('Chart of Accounts'),
('Check Clearing'),
('Check Releasing'),
('Checks'),
('Collection'),
('Company Settings'),
('Credit Limit'),
('Credit Memo'),
('Customer'),
('Customer (Walk-In)'),
('Customer Balances'),
('Customer Ledger'),
('Customer Transactions'),
('Customers'),
('Debit Memo'),
('Deliveries'),
('Delivery Receipt'),
('Disbursement'),
('Disbursement Advances'),
('Disbursement to Agent'),
('Disbursement to Supplier'),
('Head Account'),
('Inventory'),
('Inventory Adjustment'),
('Invoice'),
('Item'),
('Item Group'),
('Item Sold to Customers'),
('Masters'),
('Memo'),
('Open Report'),
('Payable'),
('Payables'),
('Pending Sales Order'),
('Purchase Order'),
('Purchase Prices'),
('Purchase Request'),
('Purchase Returns'),
('Purchased Item History'),
('Purchases'),
('Quotation'),
('Receiving'),
('Recompute Inventory'),
('Regular'),
('Reports'),
('Return'),
('Returns'),
('Sales'),
('Sales Class Report'),
('Sales Order'),
('Sales Report'),
('Sales Summary'),
('Salesman'),
('Series'),
('Settings'),
('Site'),
('Statement'),
('Stock Transfer'),
('Sub-Account'),
('Supplier'),
('Supplier Ledger'),
('Supplier Transactions'),
('Synchronize Item Unit'),
('Synchronize Payables'),
('Synchronize Sales'),
('System'),
('Terms'),
('Transaction Type'),
('Transactions'),
('Unaccounted Docs'),
('Unit of Measure'),
('User Account'),
('Warehouse Issuance'),
('Yearly Sales Summary');
CREATE TEMPORARY TABLE action (name VARCHAR(20));
INSERT INTO action VALUES ('View'),('Add'),('Edit'),('Delete'),('Print'),('Reprint'),('Post'),('Approve'),('Closed'),('Add Detail'),('Delete Approved'),('Edit Approved'),('Edit Date'),('Edit Discount'),('Edit Posted');
INSERT INTO access (AccessCode) SELECT CONCAT(screen.name, ' - ', action.name) FROM screen CROSS JOIN action;
INSERT INTO access (AccessCode) VALUES ('Site - View All');
INSERT INTO usergroupaccess (GroupCode, AccessCode, Status, CreatedID, CreatedDate) SELECT 'ADMIN', AccessCode, 'A', 'admin', NOW() FROM access;
-- The price groups the ADMIN group may sell at.
INSERT INTO usergroupaccess (GroupCode, AccessCode, PriceGroup, Status, CreatedID, CreatedDate) VALUES ('ADMIN', 'Quotation - View', 'A', 'A', 'admin', NOW()), ('ADMIN', 'Quotation - View', 'B', 'A', 'admin', NOW());
