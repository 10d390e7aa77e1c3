package com.torlalin.salesparkaso.Activity; public class AddSchoolCapacity extends androidx.appcompat.app.AppCompatActivity {}
