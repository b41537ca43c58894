package com.norlatro.zhimaiquan.ui.company.model;

/**
 * A bus or metro station near a company: the same data as {@link com.norlatro.zhimaiquan.model.BusStationModel}.
 */
public class TransportModel extends com.norlatro.zhimaiquan.model.BusStationModel {
}
