/**
 * One fixed-size record as GIS_Database stores it in column dataset.
 */
class Tablica {
   byte[] tab;
}
