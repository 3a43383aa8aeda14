// Stands in for Moku's task entity com.fendasz.moku.planet.entity.CPATaskBean (not served): one task of the
// Moku task list, the same record as the stand-in's ClientSampleTaskData.
package com.fendasz.moku.planet.entity

typealias CPATaskBean = com.fendasz.moku.planet.source.bean.ClientSampleTaskData
