create table if not exists GIS_data(ind int, dataset blob, stamp bigint);
