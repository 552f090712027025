/*
 * Maps Device objects to rows of the devices table: open obtains a writable database, then create,
 * update, delete and list run against it until close. Rows are turned back into Device objects by
 * column position, so the column list and the reader must stay in the same order. isOpen reflects
 * only the open and close calls made here.
 */
package com.midato.aantonov.tyconpowersystems.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.midato.aantonov.tyconpowersystems.interfaces.Device;

import java.util.ArrayList;
import java.util.List;

public class DevicesDataSource {
    public static final String COULDN_T_UPDATE_THE_RECORD = "Couldn't update the record";

    private SQLiteDatabase database;
    private DeviceSQLiteHelper dbHelper;
    /**
     * Query projection. Its order fixes the indexes 0 to 5 that cursorToDevice reads.
     */
    private String[] allColumns = {DeviceSQLiteHelper.COLUMN_ID, DeviceSQLiteHelper.COLUMN_IP
                                                                , DeviceSQLiteHelper.COLUMN_PORT
                                                                , DeviceSQLiteHelper.COLUMN_HOST
                                                                , DeviceSQLiteHelper.COLUMN_MODEL
                                                                , DeviceSQLiteHelper.COLUMN_NAME};

    private boolean isDatabaseOpen = false;

    public DevicesDataSource(Context context) {
        dbHelper = new DeviceSQLiteHelper(context);
    }

    /**
     * Must be called before any query. getWritableDatabase may create or upgrade the file through
     * the helper.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
        isDatabaseOpen = true;
    }

    public void close() {
        dbHelper.close();
        isDatabaseOpen = false;
    }

    /**
     * Inserts the five stored fields but not the MAC address, then reads the row back by its new
     * id so the returned Device carries the id the database assigned.
     */
    public Device createDevice(Device device) throws NullPointerException{
        if(device == null) {
            throw new NullPointerException("In method createDevice parameter device is null!");
        }
        ContentValues values = new ContentValues();
        values.put(DeviceSQLiteHelper.COLUMN_IP, device.getIP());
        values.put(DeviceSQLiteHelper.COLUMN_PORT, device.getPort());
        values.put(DeviceSQLiteHelper.COLUMN_HOST, device.getHost());
        values.put(DeviceSQLiteHelper.COLUMN_MODEL, device.getModel());
        values.put(DeviceSQLiteHelper.COLUMN_NAME, device.getName());
        long insertId = database.insert(DeviceSQLiteHelper.TABLE_DEVICES, null,
                values);
        Cursor cursor = database.query(DeviceSQLiteHelper.TABLE_DEVICES,
                allColumns, DeviceSQLiteHelper.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        Device newDevice = cursorToDevice(cursor);
        cursor.close();
        return newDevice;
    }

    /**
     * Matches on id alone. A Device never loaded from the table keeps id 0, which autoincrement
     * never assigns, so nothing is deleted and SQLException is thrown.
     */
    public void deleteDevice(Device device) throws SQLException {
        long id = device.getId();
        if (database.delete(DeviceSQLiteHelper.TABLE_DEVICES, DeviceSQLiteHelper.COLUMN_ID
                + " = " + id, null) < 1) { throw new SQLException("Failed to delete the record!");}
    }

    public void updateDevice(Device device) throws SQLException {
        // Only non-empty fields are written, so an empty string leaves that column as it was. A
        // null field throws from isEmpty.
        ContentValues contentValues = new ContentValues();
        if(!device.getIP().isEmpty()) {
            contentValues.put(DeviceSQLiteHelper.COLUMN_IP, device.getIP());
        }
        if(!device.getPort().isEmpty()) {
            contentValues.put(DeviceSQLiteHelper.COLUMN_PORT, device.getPort());
        }
        if(!device.getHost().isEmpty()) {
            contentValues.put(DeviceSQLiteHelper.COLUMN_HOST, device.getHost());
        }
        if(!device.getModel().isEmpty()) {
            contentValues.put(DeviceSQLiteHelper.COLUMN_MODEL, device.getModel());
        }
        if(!device.getName().isEmpty()) {
            contentValues.put(DeviceSQLiteHelper.COLUMN_NAME, device.getName());
        }
        String strFilter = DeviceSQLiteHelper.COLUMN_ID + "=?";
        String[] filterArgs = { Long.toString(device.getId()) };
        // The id is bound as a query argument. If no row has it, SQLException reports the failure.
        if (database.update(DeviceSQLiteHelper.TABLE_DEVICES, contentValues, strFilter, filterArgs) < 1) {
           throw new SQLException(COULDN_T_UPDATE_THE_RECORD);
        }
    }

    public List<Device> getAllDevices() {
        List<Device> devices = new ArrayList<Device>();

        Cursor cursor = database.query(DeviceSQLiteHelper.TABLE_DEVICES,
                allColumns, null, null, null, null, null);

        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Device device = cursorToDevice(cursor);
            devices.add(device);
            cursor.moveToNext();
        }
        cursor.close();
        return devices;
    }

    /**
     * Reads columns by position, matching allColumns. The MAC address is left at its default.
     */
    private Device cursorToDevice(Cursor cursor) {
        Device device = new Device();
        device.setId(cursor.getLong(0));
        device.setIP(cursor.getString(1));
        device.setPort(cursor.getString(2));
        device.setHost(cursor.getString(3));
        device.setModel(cursor.getString(4));
        device.setName(cursor.getString(5));
        return device;
    }

    public boolean isOpen() {
        return isDatabaseOpen;
    }
}
