/*
 * Holds one divided-data entry parsed from a MetaDataList string: start time, period text,
 * measurement value, and the raw "[[...]]" details text. Its fields are public, and
 * parseMetaDataList fills them through the setters.
 */
package vital.wrapper;

public class MetaData {

//    java.lang.String measurementDetails, "[[...]]"
    public String measurementDetails;
//    int
    public int measurement;
//    java.lang.String
    public String dataPeriod;
//    long
    public long actualStartDate;

    public void setMeasurementDetails(String measurementDetails) {
        this.measurementDetails = measurementDetails;
    }

    public void setMeasurement(int measurement) {
        this.measurement = measurement;
    }

    public void setDataPeriod(String dataPeriod) {
        this.dataPeriod = dataPeriod;
    }

    public void setActualStartDate(long actualStartDate) {
        this.actualStartDate = actualStartDate;
    }
}
